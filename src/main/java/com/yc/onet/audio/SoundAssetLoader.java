/*
 * Lets the asset manager load audio files as SoundAsset: loadAsync creates the Sound on the loader
 * thread and parks it in a field, then loadSync wraps it on the render thread. Because the field
 * is shared, each loadSync must follow the loadAsync for the same file.
 */
package com.yc.onet.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class SoundAssetLoader extends AsynchronousAssetLoader<SoundAsset,SoundAssetLoader.SoundAssetParameter> {

    private Sound sound;

    public SoundAssetLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public SoundAsset loadSync(AssetManager manager, String fileName, FileHandle file, SoundAssetParameter parameter) {
        SoundAsset asset = new SoundAsset(sound);
        // Clearing the field hands the Sound to the new SoundAsset, which is the one that disposes
        // it.
        sound=null;
        return asset;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SoundAssetParameter parameter) {
        sound= Gdx.audio.newSound(file);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SoundAssetParameter parameter) {
        // null tells the asset manager there are no dependencies to load first.
        return null;
    }
    public static class SoundAssetParameter extends AssetLoaderParameters<SoundAsset> {
    }

}
