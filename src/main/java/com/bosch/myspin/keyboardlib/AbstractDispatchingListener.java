/*
 * Base for components that receive an optional model, a SurfaceListener dispatcher and a component
 * listener through attach, and pass a non-null model on to the subclass's process. attach must run
 * before getDispatcher or getListener, because both throw an uninitialized-property exception
 * while their field is still null. detach does nothing here.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

abstract public class AbstractDispatchingListener implements AttachableComponent<NumberedItem, NumberedItem, SurfaceListener>
{
	protected ComponentListener<AttachableComponent<NumberedItem, NumberedItem, SurfaceListener>, NumberedItem> listener;

	protected final SurfaceListener getDispatcher()
	{
		final SurfaceListener iSurfaceListener = dispatcher;
		if ( iSurfaceListener != null )
		{
			return iSurfaceListener;
		}
		Intrinsics.throwUninitializedPropertyAccessException("dispatcher");
		throw null;
	}

	protected SurfaceListener dispatcher;

	protected final ComponentListener<AttachableComponent<NumberedItem, NumberedItem, SurfaceListener>, NumberedItem> getListener()
	{
		final ComponentListener<AttachableComponent<NumberedItem, NumberedItem, SurfaceListener>, NumberedItem> componentListener = listener;
		if ( componentListener != null )
		{
			return componentListener;
		}
		Intrinsics.throwUninitializedPropertyAccessException("listener");
		throw null;
	}

	public AbstractDispatchingListener()
	{
	}

	/**
	 * Called from attach with the model given there, after the dispatcher and listener are stored,
	 * so an implementation can already use getDispatcher and getListener.
	 */
	protected abstract void process(final NumberedItem action);

	@Override
	public void attach(final NumberedItem model, final SurfaceListener dispatcher, final ComponentListener<AttachableComponent<NumberedItem, NumberedItem, SurfaceListener>, NumberedItem> listener)
	{
		Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
		Intrinsics.checkNotNullParameter(listener, "listener");
		this.dispatcher = dispatcher;
		this.listener = listener;
		// A null model only stores the dispatcher and listener, and process is not called.
		if ( model != null )
		{
			process(model);
		}
	}

	@Override public void detach()
	{
		return;
	}
}
