/*
 * Builds an SdkComponent graph from a Context that callers must assign before calling
 * createComponent. The context is wrapped in one ContextHolder, and that holder and one shared
 * step provider are handed to a binding factory, a task factory, a task builder, a session and a
 * view helper, so all of them reference the same objects. A second TaskFactory combines the
 * builder, session and helper and is exposed through the component's task provider.
 */
package app.login;

import android.content.Context;

import lifecycle.ActivityStack;
import app.binding.BindingFactory;
import app.bridge.Session;
import app.component.SdkComponent;
import app.component.SdkModules;
import app.holder.ContextHolder;
import app.inject.Providers;
import inject.Provider;
import app.step.SwitchStep;
import app.task.TaskBuilder;
import app.task.TaskFactory;

public final class ComponentFactory {
    public static volatile ComponentFactory instance;
    public Context context;

    // Wires the providers of a new component around the set context.
    public SdkComponent createComponent() {
        Context context = this.context;
        // Failing here keeps a null context from reaching ContextHolder; the message names
        // android.content.Context as the missing value.
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        SdkComponent appComponent = new SdkComponent();
        appComponent.modulesProvider = Providers.of(SdkModules.DEFAULT);
        appComponent.contextHolder = new ContextHolder(context);
        appComponent.bindingProvider = Providers.of(new BindingFactory(appComponent.contextHolder, Providers.of(appComponent.contextHolder)));
        appComponent.typedWrapper = Providers.of(appComponent.contextHolder);
        Provider valueProvider = Providers.of(appComponent.contextHolder);
        // This one provider instance fills every step slot below (step, other step and last step),
        // so all consumers share it.
        Provider stepProvider = Providers.of(new SwitchStep(4, appComponent.typedWrapper, valueProvider));
        appComponent.stepProvider = stepProvider;
        // This first TaskFactory is an input to the builder, session and helper, not the one the
        // component exposes.
        TaskFactory taskFactory = new TaskFactory(appComponent.contextHolder, stepProvider, new ActivityStack(2), 0);
        TaskBuilder taskBuilder = new TaskBuilder(0);
        taskBuilder.modulesProvider = appComponent.modulesProvider;
        taskBuilder.bindingProvider = appComponent.bindingProvider;
        taskBuilder.taskFactory = taskFactory;
        taskBuilder.stepProvider = stepProvider;
        taskBuilder.otherStepProvider = stepProvider;
        Session session = new Session(0);
        session.contextHolder = appComponent.contextHolder;
        session.bindingProvider = appComponent.bindingProvider;
        session.stepProvider = stepProvider;
        session.taskFactory = taskFactory;
        session.modulesProvider = appComponent.modulesProvider;
        session.otherStepProvider = stepProvider;
        session.lastStepProvider = stepProvider;
        DivViewHelper viewHelper = new DivViewHelper(appComponent.modulesProvider, stepProvider, taskFactory, stepProvider);
        // The exposed TaskFactory is built last because it needs the fully wired builder, session
        // and helper.
        appComponent.taskProvider = Providers.of(new TaskFactory(taskBuilder, session, viewHelper, 24));
        return appComponent;
    }
}
