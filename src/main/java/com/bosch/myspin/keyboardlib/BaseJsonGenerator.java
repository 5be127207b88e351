package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Base for JSON generators, holding the escaping and field name quoting settings.
 */
public abstract class BaseJsonGenerator extends Jk {

    protected static final int[] DEFAULT_ESCAPES = Rk.f();

    /**
     * Currently active set of output escape code definitions (whether
     * and how to escape or not)
     */
    protected int[] escapes = DEFAULT_ESCAPES;

    /**
     * Custom character escapes, if any. If null, the default escapes are used.
     */
    protected Sk charEscapes;

    /**
     * Value set through {@link #O}.
     */
    protected Gk prettyPrinter = sl.o;

    /**
     * True when field names are written without quotes.
     */
    protected boolean unquotedFieldNames;

    /**
     * Highest character code written without escaping; 0 if not limited.
     */
    protected int maxNonEscaped;

    /**
     * IO context for this generator.
     */
    final protected Tk ioContext;

    public BaseJsonGenerator(Tk ctxt, int features, Ek codec)
    {
        super(features, codec);
        ioContext = ctxt;
        if (xk.b.ESCAPE_NON_ASCII.c(features)) {
            // With this feature, every character above 127 is escaped; 0 leaves output unlimited.
            maxNonEscaped = 127;
        }
        unquotedFieldNames = !xk.b.QUOTE_FIELD_NAMES.c(features);
    }

    /**
     * Convenience method for outputting an entire field (key plus value).
     */
    @Override
    public final void I0(String fieldName, String value) throws IOException
    {
        e0(fieldName);
        G0(value);
    }

    @Override
    public xk J(Sk esc)
    {
        charEscapes = esc;
        if (esc == null) { // revert to standard escapes
            escapes = DEFAULT_ESCAPES;
        } else {
            escapes = esc.a();
        }
        return this;
    }

    @Override
    public xk M(int charCode)
    {
        // A negative code is stored as 0, which removes the limit.
        maxNonEscaped = (charCode < 0) ? 0 : charCode;
        return this;
    }

    @Override
    protected void N0(int features, int changed)
    {
        super.N0(features, changed);
        // The flag is derived again from the full feature mask, so it stays in step with the
        // features that were changed.
        unquotedFieldNames = !xk.b.QUOTE_FIELD_NAMES.c(features);
    }

    @Override
    public xk O(Gk value)
    {
        prettyPrinter = value;
        return this;
    }

    protected void reportCantWriteValueExpectName(String typeMsg) throws IOException
    {
        a(String.format("Can not %s, expecting field name (context: %s)", typeMsg, l.j()));
        // The call above is expected to throw; throw null only marks this path as not returning
        // normally.
        throw null;
    }

    /**
     * Lets the pretty printer write what the given write status requires.
     */
    protected void verifyPrettyValueWrite(String typeMsg, int status) throws IOException
    {
        switch (status) {
        case 0:
            // First entry, but of which context?
            if (l.f()) {
                h.b(this);
            } else if (l.g()) {
                h.g(this);
            }
            break;
        case 1:
            h.d(this);
            break;
        case 2:
            h.i(this);
            break;
        case 3:
            h.c(this);
            break;
        case 5:
            // Status 5 means a value was written where a field name is expected.
            reportCantWriteValueExpectName(typeMsg);
            throw null;
        default:
            // should never occur but...
            c();
            throw null;
        }
    }

    @Override
    public xk t(xk.b feature)
    {
        super.t(feature);
        if (feature == xk.b.QUOTE_FIELD_NAMES) {
            // Any use of the quote-field-names feature through this method switches quoting off.
            unquotedFieldNames = true;
        }
        return this;
    }
}
