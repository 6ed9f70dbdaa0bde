/*
 * Simulates falling spots that tint video frames toward a fixed colour. The list of spots persists
 * between calls. Each applyToPixels call tops the list up to spotCount with spots placed above the
 * frame, draws every spot as a soft blob, and then moves it by its drift and fall speed. Spots
 * that have dropped past the bottom edge are removed and replaced on the next call. A negative
 * time pre-steps the simulation, and release empties the list so the next call starts afresh.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class VideoFilterPrecipitation implements IVideoFilter {
    String name;
    static class SPOT implements Serializable {
        public double x,y;
        public int radius;
        public double spread;
        public double driftX;
        public double speedY;
    };
    ArrayList<SPOT> spots = new ArrayList<SPOT>();
    /**
     * Seeded from the clock, so each run places spots differently.
     */
    Random random = new Random( System.currentTimeMillis() );
    int spotCount;
    double maxRadius;
    double speed;
    double intensity;
    double spread;
    int colorR,colorG,colorB;

    public VideoFilterPrecipitation(int spotCount,double maxRadius,double speed,double intensity,double spread,int colorR,int colorG,int colorB,String name) {
        this.spotCount = spotCount;
        this.maxRadius = maxRadius;
        this.speed = speed;
        this.intensity = intensity;
        this.spread = spread;
        this.colorR = colorR;
        this.colorG = colorG;
        this.colorB = colorB;

        this.name = name;
    }

    /**
     * Sets the radius in [0, maxRadius) and the starting y between -2h and 0, so spots enter from
     * above. Horizontal drift is in [-0.5, 0.5) and fall speed is in [speed, speed + 5) pixels per
     * frame.
     */
    private void resetSpot( SPOT spot, int w, int h ) {
    spot.x = random.nextDouble() * w;
    spot.radius = (int) ( random.nextDouble() * maxRadius / 1.0 );
    spot.y = - random.nextDouble() * h * 2;
    spot.spread = spread;
    spot.driftX = random.nextDouble() - 0.5;
    spot.speedY = random.nextDouble() * 5 + this.speed;
  }

  /**
   * The blob spans radius horizontally and radius * spread vertically around (x, y), clipped to
   * the frame. A radius of 0 gives an empty box, so the division by radius below never runs.
   */
  private void drawDrop( int[] colors, int w, int h, int x, int y, int radius, double spread ) {
    int l = x - radius;
    int r = x + radius;
    int t = (int) (y - radius * spread);
    int b = (int) (y + radius * spread);
    if ( l < 0 )
      l = 0;
    if ( r > w )
      r = w;
    if ( t < 0 )
      t = 0;
    if ( b > h )
      b = h;
    for ( int m = t ; m < b ; m++ )
      for ( int n = l ; n < r ; n++ ) {
        if ( n >= 0 && n < w ) {
          int ofs = m * w + n;
          double tx = n - x;
          double ty = m - y;
          // The weight is 1 at the centre and falls to about 0 where the distance reaches radius *
          // spread, since 1.57 is roughly pi/2.
          double k = 1 - Math.sin( Math.sqrt( (tx * tx + ty * ty) / spread / spread ) / radius * 1.57 );
          // With intensity 0.5 the centre pixel gets ratio 0.5, so red 100 and colorR 255 become
          // (int)(50 + 127.5) = 177.
          double ratio = intensity * k;
          int r0 = (int) ( ( 1 - ratio ) * Color.red( colors[ ofs ] ) + colorR * ratio );
          int g0 = (int) ( ( 1 - ratio ) * Color.green( colors[ ofs ] ) + colorG * ratio );
          int b0 = (int) ( ( 1 - ratio ) * Color.blue( colors[ ofs ] ) + colorB * ratio );
          if ( r0 > 255 )
            r0 = 255;
          if ( g0 > 255 )
            g0 = 255;
          if ( b0 > 255 )
            b0 = 255;
          colors[ ofs ] = Color.rgb( r0, g0, b0 );
        }
      }
  }

    @Override
    public void prepare(Bitmap sourceBitmap) {}

    @Override
    public boolean applyToBitmap(Bitmap bitmap, long time, double progress) {
        int[] colors = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (applyToPixels(colors, bitmap.getWidth(), bitmap.getHeight(), time, progress) == true) {
            bitmap.setPixels(
                colors,
                0,
                bitmap.getWidth(),
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight());
            return true;
        }
        return false;
    }

    @Override
    public boolean applyToPixels(int[] colors, int width,int height,long time, double progress) {
        if (progress < 0.0) return true;

        while ( spots.size() < spotCount ) {
            SPOT spot = new SPOT();
            resetSpot( spot, width, height );
            spots.add( spot );

            // Each time a spot is added, every spot added so far is stepped -time times, and any
            // that leave are respawned rather than removed. With spotCount 3 and time -10, the
            // three spots get 30, 20 and 10 steps.
            if ( time < 0 ) {
                for ( int i = spots.size() - 1 ; i >= 0 ; i-- ) {
                    SPOT spotnow = spots.get( i );
                    for ( int j = 0 ; j < -time ; j++ ) {
                        spotnow.x += spotnow.driftX;
                        spotnow.y += spotnow.speedY;
                        if ( spotnow.y > height + spotnow.radius )
                            resetSpot( spotnow, width, height );
                    }
                }
            }
        }

        // Walks backwards so remove(i) does not shift an unvisited spot into the current index;
        // each spot is drawn before it moves.
        for ( int i = spots.size() - 1 ; i >= 0 ; i-- ) {
            SPOT spot = spots.get( i );
            if ( spot.y > height + spot.radius ) {
                spots.remove( i );
                continue;
            }

            drawDrop( colors, width, height, (int) spot.x, (int) spot.y, spot.radius, spot.spread );
            spot.x += spot.driftX;
            spot.y += spot.speedY;
        }

        return true;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getKey() {
        return "precipitation";
    }

    @Override
    public void release() {
        spots.clear();
    }
}
