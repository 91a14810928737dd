/*
 * Lets a holder expose the app's AppInjector to code that needs injection.
 */
package app.di;

public interface InjectorProvider {
    AppInjector getInjector();
}
