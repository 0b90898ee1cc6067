/*
 * Loads in two phases for AssetManager. loadAsync builds and prepares a MiniFileTextureData for
 * the file; loadSync turns that prepared data into a Texture and applies the parameter's filter
 * and wrap. The two calls must come in that order for the same file, because the prepared data
 * lives in one field between them.
 */
package com.yc.onet.miniloader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

/**
 * Texture loader for weak devices, as libGDX's TextureLoader but through MiniFileTextureData, so
 * each texture is stored at scale of its size. Pair it with a MiniTextureAtlasLoader of the same
 * scale. The data field carries the prepared data from loadAsync to loadSync.
 */
public class MiniTextureLoader extends AsynchronousAssetLoader<Texture, TextureLoader.TextureParameter> {
    private final float scale;
    /**
     * Set by loadAsync and cleared by loadSync, so it holds at most one texture's data at a time.
     */
    private MiniFileTextureData data;

    public MiniTextureLoader(FileHandleResolver resolver) {
        // Without a given scale, textures are kept at 0.8 of their file size.
        this(resolver, 0.8f);
    }

    public MiniTextureLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        // With no parameter, the format is null and no mipmaps are built.
        Pixmap.Format format = parameter != null ? parameter.format : null;
        boolean genMipMaps = parameter != null && parameter.genMipMaps;
        data = new MiniFileTextureData(file, null, format, genMipMaps, scale);
        data.prepare();
    }

    @Override
    public Texture loadSync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        Texture texture = new Texture(data);
        // Cleared once the texture holds the data, so the loader keeps no reference to it.
        data = null;
        // Filter and wrap are set only when a parameter is given; otherwise the texture keeps
        // Texture's defaults.
        if (parameter != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        }
        return texture;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        // The texture has no dependencies, and AssetManager treats null as none.
        return null;
    }
}
