/*
 * Picks one platform object when the class loads, based on the VM name, and getPlatform returns
 * it. The supportsDefaultMethods flag decides which call-adapter and converter factories are
 * offered, and whether interface default methods are invoked through a method-handle lookup. The
 * Android subclass turns the flag on from API 24, posts callbacks to the main thread, and refuses
 * default-method calls below API 26.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

class Platform2
{
  private static final Platform2 PLATFORM = findPlatform();
  private final boolean supportsDefaultMethods;
  @Nullable
  private final Constructor<MethodHandles.Lookup> lookupConstructor;
  
  static final class Android
    extends Platform2
  {
    Android()
    {
      // API 24 and 25 set the flag, but invokeDefaultMethod below still throws for them.
      super(Build.VERSION.SDK_INT >= 24);
    }
    
    @Override
    public Executor defaultCallbackExecutor()
    {
      return new MainThreadExecutor();
    }
    
    @Override
    @Nullable
    Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object, Object... args)
      throws Throwable
    {
      if (Build.VERSION.SDK_INT < 26) {
        throw new UnsupportedOperationException("Calling default methods on API 24 and 25 is not supported");
      }
      return super.invokeDefaultMethod(method, declaringClass, object, args);
    }
    
    static final class MainThreadExecutor
      implements Executor
    {
      private final Handler handler = new Handler(Looper.getMainLooper());
      
      MainThreadExecutor() {}
      
      @Override
      public void execute(Runnable r)
      {
        // Queues the task on the main looper; it runs later even when execute is called from the
        // main thread.
        this.handler.post(r);
      }
    }
  }
  
  Platform2(boolean supportsDefaultMethods)
  {
    this.supportsDefaultMethods = supportsDefaultMethods;
    
    Constructor<MethodHandles.Lookup> lookupConstructor = null;
    if (supportsDefaultMethods) {
      try
      {
        // Looks up the private Lookup(Class, int) constructor so that unreflectSpecial works on
        // interface default methods. If it is missing, lookupConstructor stays null and
        // invokeDefaultMethod falls back to MethodHandles.lookup().
        lookupConstructor = MethodHandles.Lookup.class.getDeclaredConstructor(new Class[] { Class.class, Integer.TYPE });
        lookupConstructor.setAccessible(true);
      }
      catch (NoClassDefFoundError|NoSuchMethodException ignored) {}
    }
    this.lookupConstructor = lookupConstructor;
  }
  
  private static Platform2 findPlatform()
  {
    // Any VM that does not report "Dalvik", such as a desktop JVM, gets the base class with
    // default methods enabled.
    return "Dalvik".equals(System.getProperty("java.vm.name")) ? new Android() : new Platform2(true);
  }
  
  static Platform2 getPlatform()
  {
    return PLATFORM;
  }
  
  List<? extends CallAdapter.CallAdapterFactory> createCallAdapterFactories(@Nullable Executor callbackExecutor)
  {
    ExecutorCallAdapterFactory executorFactory = new ExecutorCallAdapterFactory(callbackExecutor);
    // With default methods, the Java 8 factory is placed before the executor-backed one.
    return this.supportsDefaultMethods ? Arrays.asList(new CallAdapter.CallAdapterFactory[] { Java8CallAdapterFactory.INSTANCE, executorFactory }) : Collections.singletonList(executorFactory);
  }
  
  List<? extends Converter.Factory> createConverterFactories()
  {
    return this.supportsDefaultMethods ? Collections.singletonList(OptionalConverterFactory.INSTANCE) : Collections.emptyList();
  }
  
  int getAdapterCount()
  {
    // Matches the number of factories placed ahead of executorFactory: 1 with default methods,
    // otherwise 0.
    return this.supportsDefaultMethods ? 1 : 0;
  }
  
  @Nullable
  Executor defaultCallbackExecutor()
  {
    return null;
  }
  
  @Nullable
  @IgnoreJRERequirement
  Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object, Object... args)
    throws Throwable
  {
    MethodHandles.Lookup lookup = this.lookupConstructor != null ? (MethodHandles.Lookup)this.lookupConstructor.newInstance(new Object[] { declaringClass, Integer.valueOf(-1) }) : MethodHandles.lookup();
    
    // unreflectSpecial binds the declaring interface's default body, so the call does not dispatch
    // virtually on object.
    return lookup.unreflectSpecial(method, declaringClass).bindTo(object).invokeWithArguments(args);
  }
  
  @IgnoreJRERequirement
  boolean isDefaultMethod(Method method)
  {
    return (this.supportsDefaultMethods) && (method.isDefault());
  }
}
