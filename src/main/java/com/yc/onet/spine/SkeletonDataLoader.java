/*
 * Works in three steps for AssetManager: getDependencies queues the atlas, loadAsync reads it from
 * the manager and parses the skeleton JSON against it, and loadSync hands the parsed data over.
 * All the parsing happens in loadAsync, so loadSync only returns the stored result.
 */
package com.yc.onet.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads animations/name.json with the atlas of the same name beside it, animations/name.atlas,
 * which is queued first as a dependency.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, AssetLoaderParameters<SkeletonData>> {

    private SkeletonData skeletonData;

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        // The atlas is loaded by now because getDependencies queued it; manager.get throws if it
        // is not.
        TextureAtlas atlas = manager.get(file.pathWithoutExtension() + ".atlas", TextureAtlas.class);
        skeletonData = new SkeletonJson(atlas).readSkeletonData(file);
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        // The field is cleared after handing over, so the loader keeps no reference to the
        // returned data.
        SkeletonData data = skeletonData;
        skeletonData = null;
        return data;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
        // The atlas path swaps the extension: animations/a.json gives animations/a.atlas.
        deps.add(new AssetDescriptor<TextureAtlas>(file.pathWithoutExtension() + ".atlas", TextureAtlas.class));
        return deps;
    }
}
