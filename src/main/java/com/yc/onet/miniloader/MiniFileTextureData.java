/*
 * Supplies libGDX texture data for an image that is redrawn at a fraction (scale) of its pixel
 * size into an RGBA8888 pixmap, while getWidth and getHeight divide by scale so callers see the
 * full-size dimensions. A preloaded pixmap is rescaled in the constructor; otherwise prepare loads
 * the file, rescaling ordinary images but not .cim ones. prepare and consumePixmap alternate:
 * consumePixmap hands over the pixmap and clears both it and the prepared flag, so each later
 * prepare reads the file again.
 */
package com.yc.onet.miniloader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class MiniFileTextureData implements TextureData {
	final FileHandle file;
	Pixmap pixmap;
	Pixmap.Format format;
	boolean useMipMaps;
	boolean isPrepared = false;
	int width = 0;
	int height = 0;
	/**
	 * When true and no GL20 context is available, the scaled pixmap size is rounded up to powers of two.
	 */
	public static boolean copyToPOT;
	/**
	 * Factor applied to the pixel size when a pixmap is redrawn; the reported width and height are
	 * divided by it.
	 */
	final float scale;

	public MiniFileTextureData (FileHandle file, Pixmap preloadedPixmap, Pixmap.Format format, boolean useMipMaps, float scale) {
		this.file = file;
		this.pixmap = preloadedPixmap;
		this.format = format;
		this.useMipMaps = useMipMaps;
		this.scale=scale;

		if (pixmap != null) {
			this.pixmap = ensurePot(pixmap);
			width = pixmap.getWidth();
			height = pixmap.getHeight();
			// A null format falls back to the pixmap's own, which after ensurePot is RGBA8888.
			if (format == null) this.format = pixmap.getFormat();
		}
	}

	@Override
	public boolean isPrepared () {
		return isPrepared;
	}

	@Override
	public void prepare () {
		if (isPrepared) throw new GdxRuntimeException("Already prepared");
		if (pixmap == null) {
			// .cim pixmaps bypass ensurePot, so they keep their stored size and format.
			if (file.extension().equals("cim"))
				pixmap = PixmapIO.readCIM(file);
			else
				pixmap = ensurePot(new Pixmap(file));

			width = pixmap.getWidth();
			height = pixmap.getHeight();
			if (format == null) format = pixmap.getFormat();
		}
		isPrepared = true;
	}

	// Always redraws the pixmap into a new RGBA8888 pixmap scaled by the scale factor and disposes the source.
	private Pixmap ensurePot (Pixmap pixmap) {
		int pixmapWidth = pixmap.getWidth();
		int pixmapHeight = pixmap.getHeight();
		// Worked example: 100x60 at scale 0.8 gives 80x48; Math.max keeps at least one pixel, so a
		// 1-pixel side at scale 0.4 (rounding to 0) still becomes 1.
		int potWidth = Math.max( 1, Math.round( pixmapWidth * scale) );
		int potHeight = Math.max( 1, Math.round( pixmapHeight * scale) );
		if (Gdx.gl20 == null && copyToPOT) {
			// Only without a GL20 context and with copyToPOT set; for example 80x48 becomes
			// 128x64.
			potWidth = MathUtils.nextPowerOfTwo(potWidth);
			potHeight = MathUtils.nextPowerOfTwo(potHeight);
		}

		Pixmap tmp = new Pixmap(potWidth, potHeight, Pixmap.Format.RGBA8888);
		// Without blending the source pixels, alpha included, are copied as they are rather than
		// mixed with the empty target.
		tmp.setBlending(Pixmap.Blending.None);
		tmp.drawPixmap(pixmap, 0, 0, pixmapWidth, pixmapHeight, 0, 0, potWidth, potHeight);
		pixmap.dispose();
		return tmp;
	}

	@Override
	public Pixmap consumePixmap () {
		// Ownership of the pixmap passes to the caller; clearing the field and flag forces a fresh
		// prepare before the next upload.
		if (!isPrepared) throw new GdxRuntimeException("Call prepare() before calling getPixmap()");
		isPrepared = false;
		Pixmap pixmap = this.pixmap;
		this.pixmap = null;
		return pixmap;
	}

	@Override
	public int getWidth () {
		// Undoes the scaling: a stored width of 80 at scale 0.8 reports 100, while a power-of-two
		// width of 128 would report 160.
		return MathUtils.round(width/scale);
	}

	@Override
	public int getHeight () {
		return MathUtils.round(height/scale);
	}

	@Override
	public Pixmap.Format getFormat () {
		return format;
	}

	@Override
	public boolean useMipMaps () {
		return useMipMaps;
	}

	public FileHandle getFileHandle () {
		return file;
	}

	@Override
	public TextureData.TextureDataType getType () {
		return TextureData.TextureDataType.Pixmap;
	}

	@Override
	public void consumeCustomData (int target) {
		throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
	}

	@Override
	public boolean disposePixmap () {
		// Tells the texture to dispose the pixmap once uploaded, so the consumed pixmap is not
		// reused.
		return true;
	}

	@Override
	public boolean isManaged () {
		return true;
	}
}
