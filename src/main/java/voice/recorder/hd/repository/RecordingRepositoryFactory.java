/*
 * Dagger factory for RecordingRepository. create wraps the database provider in a new factory, and
 * every get or newInstance call asks that provider for an AppDataBase and builds a separate
 * RecordingRepository around it.
 */
package voice.recorder.hd.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import voice.recorder.hd.data.db.AppDataBase;

public final class RecordingRepositoryFactory implements Factory<RecordingRepository> {
    private final Provider<AppDataBase> dbProvider;

    @Override
    public RecordingRepository get() {
        return newInstance();
    }

    public RecordingRepositoryFactory(Provider<AppDataBase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    public RecordingRepository newInstance() {
        return new RecordingRepository(dbProvider.get());
    }

    public static RecordingRepositoryFactory create(Provider<AppDataBase> dbProvider) {
        return new RecordingRepositoryFactory(dbProvider);
    }
}
