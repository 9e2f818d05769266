package plugin.google.maps;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import utils.GMUtil;

/**
 * Serves map tiles only from Picasso's cache, falling back to lower zoom levels when the requested
 * one has no cached image.
 */
public class PluginCachedTileProvider implements TileProvider {

  private String tileUrlFormat = null;

  private static final int MAX_NATIVE_ZOOM = 18;

  private Paint tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

  private final Picasso picasso;

  private class CachedBitmap {
    private Bitmap mBitmap;
    private int mZoom;

    public CachedBitmap(int zoom, Bitmap bitmap) {
      mZoom = zoom;
      mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
      return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
      mBitmap = bitmap;
    }

    public int getZoom() {
      return mZoom;
    }

    public void setZoom(int zoom) {
      mZoom = zoom;
    }
  }

  public PluginCachedTileProvider(String tileUrlFormat, double tileOpacity, Picasso picasso) {
    super();
    this.tileUrlFormat = tileUrlFormat;
    tilePaint.setStyle(Paint.Style.FILL);
    //Apply the tile opacity.
    tilePaint.setAlpha((int) ((tileOpacity) * 255));
    this.picasso = picasso;
  }

  @Override
  public Tile getTile(int x, int y, int zoom) {
    Log.d("Cached Tile provider", "getting tile");

    //new tile information to represent scaled bitmap
    int tileX = x;
    int tileY = y;
    int tileSize = 256;

    CachedBitmap src = null;
    /*
    the closest cached tile upwards is used to build the closest scale bitmap to 256x256.
    initial value of tile size to resize it later when the cached tile used is less than mapzoom.
    tileX and tileY are a tile that match with tile size and zoom of the cached tile used.
     */
    for (int scaleZoom = zoom; scaleZoom >= 0 && tileSize > 0; scaleZoom--) {
      // getCachedTileBitmap never returns null, so src is only null here when zoom is negative and
      // the loop never ran.
      src = getCachedTileBitmap(tileX, tileY, scaleZoom);
      if (src.getBitmap() != null) {
        break;
      }
      //Get a range of pixels more bigger to cached tile available
      tileX = tileX / 2;
      tileY = tileY / 2;
      // The tile size halves with each fallback level, so two levels down gives 256 → 64.
      tileSize = tileSize / 2;
    }

    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    if (src != null) {
      // No zoom level down to 0 had a cached image.
      if (src.getBitmap() == null) {
        return null;
      }
      Bitmap bitmap = null;
      bitmap = GMUtil.resizeBitmapForTile(tileSize, src.getBitmap(), tilePaint);
      if (zoom != src.getZoom()) {
        bitmap = getScaledTileBitmap(src.getBitmap(), x, y, tileSize, src.getZoom(), 0, 0);
      }
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      byte[] tile = stream.toByteArray();
      // This is safe because the PNG bytes were already copied into the stream.
      bitmap.recycle();
      return new Tile(tileSize, tileSize, tile);
    } else {
      return null;
    }
  }

  /**
   * Tries domain indices 1 to 6 and returns the first cache hit. OFFLINE stops Picasso from going
   * to the network. If every index misses, it returns zoom 0 with a null bitmap.
   */
  private CachedBitmap getCachedTileBitmap(int x, int y, int zoom) {
    Bitmap bitmap = null;
    for (int i = 1; i <= 6; i++) {
      try {
        final String url_tile = GMUtil.getTilesDomain(tileUrlFormat, i)
                        .replaceAll("<x>", x + "")
                        .replaceAll("<y>", y + "")
                        .replaceAll("<zoom>", zoom + "");
        RequestCreator request = picasso
                .load(url_tile);
        request.networkPolicy(NetworkPolicy.OFFLINE);
        bitmap = request
                        .get();
        return new CachedBitmap(zoom, bitmap);
      } catch (IOException ex) {
        Log.d("CacheTile", "Failed to retrieve cached image " + zoom + " " + x + " " + y);
        continue;
      }
    }
    //No cached tile found on any domain
    return new CachedBitmap(0, bitmap);
  }

  /*

  takes a little scaled bitmap and scales it up to fit it into the
  bitmap that may be greater than source.

  we take the tile and scale it up according to the relative zooms.
  */

  private Bitmap getScaledTileBitmap(Bitmap src, int tileX, int tileY, int tileSize, int scaleZoom,
                                     int offsetX, int offsetY) {
    // This is integer division before the float conversion, e.g. 256 / 128 gives 2.
    float scaleSize = 256 / tileSize;

    Matrix scaleMatrix = new Matrix();
    scaleMatrix.postScale(scaleSize, scaleSize);

    //loop to calculate the part of the bitmap to crop

    for (int size = tileSize; size < 256; size = size * 2) {
      if ((tileX % 2) == 1) {
        //odd
        offsetX = offsetX + size;
      }
      if ((tileY % 2) == 1) {
        //odd
        offsetY = offsetY + size;
      }
      tileX = tileX / 2;
      tileY = tileY / 2;
    }

    Bitmap scaleBitmap = Bitmap.createBitmap(src, offsetX, offsetY, tileSize, tileSize, scaleMatrix,
                    true);
    // The caller's source bitmap is recycled here, so only the returned bitmap may be used
    // afterwards.
    src.recycle();
    return scaleBitmap;
  }

  public void setFormatUrl(String tileUrl) {
    tileUrlFormat = tileUrl;
  }

}
