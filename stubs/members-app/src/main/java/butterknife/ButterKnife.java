/*
 * Stand-in for butterknife.ButterKnife (Jake Wharton's ButterKnife), written from 002_com's callers.
 * No served ButterKnife holds both APIs that 002_com calls: the current code calls the 10 API
 * (bind -> the checked-in <Target>_ViewBinding classes, Unbinder from the real butterknife-runtime
 * 10.2.3), the older code calls the 6 API (inject -> the checked-in static <Target>$$ViewInjector
 * classes, which take a ButterKnife.Finder). This class holds both; no annotation processor runs.
 * Only what 002_com calls: bind(Activity), bind(View), bind(Object, View) (Unbinder.EMPTY when neither
 * the class nor a superclass has a binding); inject(Activity), inject(Object, View) (nothing when there
 * is no injector); Finder {VIEW, ACTIVITY, DIALOG} with findRequiredView, which the injectors call.
 *
 * Where it lives: stubs/members-app/src/main/java is a source root compiled inside 002_com's build
 * (build-helper add-source, and the Kotlin plugin's sourceDirs), not in the stubs-members jar: it needs
 * butterknife.Unbinder, which is only served inside the butterknife-runtime AAR, and Maven puts no AAR
 * on a jar module's class path. It is on 002_com's class path only (001_com uses the real 6.0.0 jar).
 */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ButterKnife {
    private static final String TAG = "ButterKnife";

    private ButterKnife() {
        throw new AssertionError("No instances.");
    }

    /** Where the 6-API injectors look their views up; source is a View, an Activity or a Dialog. */
    public enum Finder {
        VIEW {
            @Override protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override protected android.content.Context getContext(Object source) {
                return ((View) source).getContext();
            }
        },
        ACTIVITY {
            @Override protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override protected android.content.Context getContext(Object source) {
                return (Activity) source;
            }
        },
        DIALOG {
            @Override protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }

            @Override protected android.content.Context getContext(Object source) {
                return ((Dialog) source).getContext();
            }
        };

        protected abstract View findView(Object source, int id);

        protected abstract android.content.Context getContext(Object source);

        /** The view with this id in source; who names the field/method for the error message. */
        public View findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                String name;
                try {
                    name = getContext(source).getResources().getResourceEntryName(id);
                } catch (RuntimeException e) {
                    name = String.valueOf(id);
                }
                throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                        + " was not found. If this view is optional add '@Optional' annotation.");
            }
            return view;
        }
    }

    // ---- 10 API: bind -> new <Target>_ViewBinding(target, View) ----

    private static final Map<Class<?>, Constructor<? extends Unbinder>> BINDINGS = new LinkedHashMap<>();

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    public static Unbinder bind(Object target, View source) {
        Constructor<? extends Unbinder> constructor = findBindingConstructor(target.getClass());
        if (constructor == null) {
            return Unbinder.EMPTY;
        }
        try {
            return constructor.newInstance(target, source);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unable to create binding instance.", cause);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized Constructor<? extends Unbinder> findBindingConstructor(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) {
            return BINDINGS.get(cls);
        }
        Constructor<? extends Unbinder> constructor = null;
        String name = cls.getName();
        if (!isFrameworkClass(name)) {
            try {
                Class<?> binding = Class.forName(name + "_ViewBinding", false, cls.getClassLoader());
                constructor = (Constructor<? extends Unbinder>) binding.getConstructor(cls, View.class);
            } catch (ClassNotFoundException e) {
                // no binding for this class: its superclass may have one
                constructor = findBindingConstructor(cls.getSuperclass());
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Unable to find binding constructor for " + name, e);
            }
        }
        BINDINGS.put(cls, constructor);
        return constructor;
    }

    // ---- 6 API: inject -> static <Target>$$ViewInjector.inject(Finder, target, source) ----

    private static final Object NO_INJECTOR = new Object();
    private static final Map<Class<?>, Object> INJECTORS = new LinkedHashMap<>();

    public static void inject(Activity target) {
        inject(target, target, Finder.ACTIVITY);
    }

    public static void inject(Object target, View source) {
        inject(target, source, Finder.VIEW);
    }

    private static void inject(Object target, Object source, Finder finder) {
        Method inject = findInjectorMethod(target.getClass(), "inject");
        if (inject != null) {
            invoke(inject, target, finder, target, source);
        }
    }

    private static void invoke(Method method, Object target, Object... args) {
        try {
            method.invoke(null, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to inject views for " + target, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unable to inject views for " + target, cause);
        }
    }

    private static synchronized Method findInjectorMethod(Class<?> cls, String methodName) {
        Object injector = findInjector(cls);
        if (injector == NO_INJECTOR) {
            return null;
        }
        for (Method method : ((Class<?>) injector).getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == 3) {
                return method;
            }
        }
        return null;
    }

    private static Object findInjector(Class<?> cls) {
        Object injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        String name = cls.getName();
        if (isFrameworkClass(name)) {
            injector = NO_INJECTOR;
        } else {
            try {
                injector = Class.forName(name + "$$ViewInjector", true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "Not found. Trying superclass " + cls.getSuperclass());
                injector = findInjector(cls.getSuperclass());
            }
        }
        INJECTORS.put(cls, injector);
        return injector;
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || name.startsWith("kotlin.");
    }
}
