/*
 * Appends one element to an Appendable, choosing how to render it from the optional transform and
 * the element's runtime type.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

class AppendableKt
{
    public static <T> void appendElement(final Appendable appendable, final T element, final Function1<? super T, ? extends CharSequence> transform) throws IOException {
        Intrinsics.checkNotNull(appendable, "$this$appendElement");
        // The transform wins over every type check. Null and CharSequence values go straight to
        // append, a Character goes as a single char, and anything else goes through
        // String.valueOf.
        if (transform != null) {
            appendable.append((CharSequence)transform.invoke(element));
        }
        else if (element == null ? true : element instanceof CharSequence) {
            appendable.append((CharSequence)element);
        }
        else if (element instanceof Character) {
            appendable.append(((Character)element).charValue());
        }
        else {
            appendable.append(String.valueOf(element));
        }
    }
}
