package com.arellomobile.mvp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry Moxy's runtime asks for view states, presenter binders and strategies. Moxy's
 * annotation processor would generate it with one map entry per class; here the companions are
 * found by name instead ({@code X$$ViewStateProvider} next to presenter X, {@code Y$$PresentersBinder}
 * next to view Y and its superclasses), so every presenter and view in the tree is covered without
 * a list. Results are cached per class.
 */
public final class MoxyReflector {

    private static final String VIEW_STATE_PROVIDER_SUFFIX = "$$ViewStateProvider";
    private static final String PRESENTER_BINDER_SUFFIX = "$$PresentersBinder";

    /**
     * A null value means the class was looked up and has no provider.
     */
    private static final Map<Class<?>, ViewStateProvider> sViewStateProviders = new HashMap<>();
    private static final Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();
    private static final Map<Class<?>, Object> sStrategies = new HashMap<>();

    /**
     * @return a new view state for the presenter class, or null when the presenter has no
     * provider. A subclass without its own provider (e.g. an anonymous one) uses its parent's.
     */
    public static synchronized Object getViewState(Class<?> presenterClass) {
        if (!sViewStateProviders.containsKey(presenterClass)) {
            ViewStateProvider provider = null;
            for (Class<?> c = presenterClass; provider == null && c != null && c != MvpPresenter.class; c = c.getSuperclass()) {
                provider = (ViewStateProvider) newCompanion(c, VIEW_STATE_PROVIDER_SUFFIX);
            }
            sViewStateProviders.put(presenterClass, provider);
        }
        ViewStateProvider provider = sViewStateProviders.get(presenterClass);
        return provider == null ? null : provider.getViewState();
    }

    /**
     * @return the binders of the class and of all its superclasses, the class's own first, or null
     * when none of them injects presenters.
     */
    public static synchronized List<Object> getPresenterBinders(Class<?> delegated) {
        if (!sPresenterBinders.containsKey(delegated)) {
            List<Object> binders = new ArrayList<>();
            for (Class<?> c = delegated; c != null && c != Object.class; c = c.getSuperclass()) {
                Object binder = newCompanion(c, PRESENTER_BINDER_SUFFIX);
                if (binder != null) {
                    binders.add(binder);
                }
            }
            sPresenterBinders.put(delegated, binders.isEmpty() ? null : binders);
        }
        return sPresenterBinders.get(delegated);
    }

    /**
     * Strategies keep no state, so one instance per class serves every view state.
     */
    public static synchronized Object getStrategy(Class<?> strategyClass) {
        Object strategy = sStrategies.get(strategyClass);
        if (strategy == null) {
            try {
                strategy = strategyClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Unable to create state strategy: " + strategyClass, e);
            }
            sStrategies.put(strategyClass, strategy);
        }
        return strategy;
    }

    /**
     * @return a new instance of the companion class named owner's name plus suffix, or null when
     * there is no such class.
     */
    private static Object newCompanion(Class<?> owner, String suffix) {
        Class<?> companion;
        try {
            companion = Class.forName(owner.getName() + suffix, false, owner.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            return companion.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to create " + companion.getName(), e);
        }
    }
}
