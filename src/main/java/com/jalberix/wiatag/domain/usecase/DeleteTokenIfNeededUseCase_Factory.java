/*
 * Supplies DeleteTokenIfNeededUseCase instances through the Dagger Factory interface. get asks the
 * stored provider for a repository on every call and passes it to newInstance, so each call builds
 * a new use case. create wraps a provider in a factory, and newInstance builds a use case from an
 * existing repository.
 */
package com.jalberix.wiatag.domain.usecase;

import com.jalberix.wiatag.domain.WiaTagRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteTokenIfNeededUseCase_Factory implements Factory<DeleteTokenIfNeededUseCase> {
  private final Provider<WiaTagRepository> wiaTagRepositoryProvider;

  public DeleteTokenIfNeededUseCase_Factory(
      Provider<WiaTagRepository> wiaTagRepositoryProvider) {
    this.wiaTagRepositoryProvider = wiaTagRepositoryProvider;
  }

  @Override
  public DeleteTokenIfNeededUseCase get() {
    return newInstance(wiaTagRepositoryProvider.get());
  }

  public static DeleteTokenIfNeededUseCase_Factory create(
      Provider<WiaTagRepository> wiaTagRepositoryProvider) {
    return new DeleteTokenIfNeededUseCase_Factory(wiaTagRepositoryProvider);
  }

  public static DeleteTokenIfNeededUseCase newInstance(WiaTagRepository wiaTagRepository) {
    return new DeleteTokenIfNeededUseCase(wiaTagRepository);
  }
}
