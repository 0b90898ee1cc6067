/*
 * Loads a texture atlas in two steps driven by the asset manager: getDependencies parses the atlas
 * file into the data field and queues each page texture with its format, mipmap and filter
 * settings, and load then attaches the loaded textures, builds the atlas and pulls the edges of
 * every region without splits inward to whole pixels at the scale factor. data carries the parse
 * from the first call to the second and is cleared afterwards, so getDependencies has to run
 * before load for the same file.
 */
package com.yc.onet.miniloader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class MiniTextureAtlasLoader
		extends
		SynchronousAssetLoader<TextureAtlas, MiniTextureAtlasLoader.TextureAtlasParameter> {
	public static class TextureAtlasParameter extends
			AssetLoaderParameters<TextureAtlas> {
		/** whether to flip the texture atlas vertically **/
		public boolean flip = false;

		public TextureAtlasParameter() {
		}

		public TextureAtlasParameter(boolean flip) {
			this.flip = flip;
		}		
	}

	/**
	 * Parsed atlas held between getDependencies and load; set back to null at the end of load.
	 */
	TextureAtlas.TextureAtlasData data;
	final float scale;
	
	public MiniTextureAtlasLoader (FileHandleResolver resolver) {
		// Uses 0.8 as the snapping scale when none is given.
		this(resolver,0.8f);
	}

	public MiniTextureAtlasLoader (FileHandleResolver resolver,float scale) {
		super(resolver);
		this.scale=scale;
	}

	@Override
	public TextureAtlas load (AssetManager assetManager, String fileName, FileHandle file, TextureAtlasParameter parameter) {
		for (TextureAtlas.TextureAtlasData.Page page : data.getPages())
			page.texture = assetManager.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
		
		TextureAtlas atlas=new TextureAtlas(data);
		
		// Shrink non-ninepatch regions to whole scaled pixels so neighbouring regions do not bleed in
		for(TextureAtlas.AtlasRegion region:atlas.getRegions()){
			// Regions with splits keep their coordinates unchanged.
			if(region.splits!=null) continue;
			
			float textureWidth = region.getTexture().getWidth();
			float textureHeight = region.getTexture().getHeight();
			float u = region.getU();
			float u2 = region.getU2();
			float v = region.getV();
			float v2 = region.getV2();
			
			// Worked example with texture width 1000, scale 0.8 and u 0.1: 0.1*1000*0.8 = 80, ceil
			// 80, plus 0.3125 gives 80.3125, divided by 0.8 is 100.390625, over 1000 gives nu
			// 0.100390625, a little inside the original edge.
			float nu= (( MathUtils.ceil( u * textureWidth * scale) + 0.25f /scale  )/scale)/textureWidth;
			
			// The right edge mirrors the left: floor at the scaled pixel grid, then step inward by
			// the same quarter amount.
			float nu2= (( MathUtils.floor( u2 * textureWidth * scale) - 0.25f /scale  )/scale)/textureWidth;
			
			float nv= (( MathUtils.ceil( v * textureHeight * scale) + 0.25f /scale  )/scale)/textureHeight;
			float nv2= (( MathUtils.floor( v2 * textureHeight * scale) - 0.25f /scale  )/scale)/textureHeight;
			
			// A region too narrow to survive the inward snap (nu not below nu2) keeps its original
			// u and u2; the same holds for v below.
			if(nu<nu2){
				region.setU(nu);
				region.setU2(nu2);
			}
			if(nv<nv2){
				region.setV(nv);
				region.setV2(nv2);
			} 
		}
		
		data = null;
		
		return atlas;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle atlasFile, TextureAtlasParameter parameter) {
		FileHandle imgDir = atlasFile.parent();

		if (parameter != null)
			data = new TextureAtlas.TextureAtlasData(atlasFile, imgDir, parameter.flip);
		else {
			data = new TextureAtlas.TextureAtlasData(atlasFile, imgDir, false);
		}
		data.getRegions();

		Array<AssetDescriptor> dependencies = new Array<>();
		for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
			// Each page gets its own parameter object so page settings are not shared between
			// textures.
			TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
			params.format = page.format;
			params.genMipMaps = page.useMipMaps;
			params.minFilter = page.minFilter;
			params.magFilter = page.magFilter;
			dependencies.add(new AssetDescriptor(page.textureFile, Texture.class, params));
		}

		return dependencies;
	}
}
