/*
 * Dagger-generated members injector that sets BootCompletedService's package-private manager field
 * from a Provider. create wraps the provider. injectMembers asks the provider for a value on each
 * call and passes it to the static helper. A component can also call the helper directly with a
 * value it already holds.
 */
package com.amazon.ceviche.boot.completed;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class BootCompletedService_MembersInjector implements MembersInjector<BootCompletedService> {
    private final Provider<OnBootCompletedManager> bootCompletedManagerProvider;

    public BootCompletedService_MembersInjector(Provider<OnBootCompletedManager> bootCompletedManagerProvider) {
        this.bootCompletedManagerProvider = bootCompletedManagerProvider;
    }

    public static MembersInjector<BootCompletedService> create(
            Provider<OnBootCompletedManager> bootCompletedManagerProvider) {
        return new BootCompletedService_MembersInjector(bootCompletedManagerProvider);
    }

    @Override
    public void injectMembers(BootCompletedService instance) {
        // Whether each call yields a new manager or a shared one depends on how the provider's
        // binding is scoped.
        injectBootCompletedManager(instance, bootCompletedManagerProvider.get());
    }

    @InjectedFieldSignature("com.amazon.ceviche.boot.completed.BootCompletedService.bootCompletedManager")
    public static void injectBootCompletedManager(BootCompletedService instance,
            OnBootCompletedManager bootCompletedManager) {
        // A plain field assignment works only because the field is non-private and this class
        // shares its package.
        instance.bootCompletedManager = bootCompletedManager;
    }
}
