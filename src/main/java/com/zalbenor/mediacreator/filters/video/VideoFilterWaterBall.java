/*
 * Moves a set of balls over video frames, and each ball warps the pixels inside its circle. Ball
 * state lives in a list kept across calls. Each applyToPixels call may spawn one ball, then
 * redraws each ball's circle with distortRegion and moves the ball by its velocity, dropping balls
 * that have passed the bottom edge. A time of zero or less steps the simulation -time times before
 * drawing.
 */
package com.zalbenor.mediacreator.filters.video;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class VideoFilterWaterBall implements IVideoFilter {
    private String name;
    static class WATER_BALL implements Serializable {
        public double x,y;
        public double radius;
        public double strength;

        public double velocityX;
        public double velocityY;
    }

    private ArrayList<WATER_BALL> balls = new ArrayList<WATER_BALL>();
    private Random random = new Random( System.currentTimeMillis() );
    private int maxBalls;
    private double maxRadius;
    /**
     * Time of the last spawn; a new ball waits until time is more than 500000 past it.
     */
    private long lastSpawnTime;

    public VideoFilterWaterBall(String name,int ballCount,double maxRadius) {
        this.maxBalls = ballCount;
        this.maxRadius = maxRadius;
        this.lastSpawnTime = 0;
        this.name = name;
    }

    /**
     * Places the ball's centre one radius below row 0 with a fixed strength of 5. Sideways speed
     * is in [-0.5, 0.5) and downward speed is in [1.5, 11.5).
     */
    private void resetBall( WATER_BALL ball, int width, int height ) {
    ball.x = random.nextDouble() * width;
    ball.radius = random.nextDouble() * maxRadius;
    ball.y = ball.radius;
    ball.strength = 5;
    ball.velocityX = random.nextDouble() - 0.5;
    ball.velocityY = random.nextDouble() * 10 + 1.5;
  }

  private void distortRegion( int[] colors, int w, int h, double x0, double y0, double r0, double ratio ) {
    int t = (int) (y0 - r0);
    int b = (int) (y0 + r0);
    int l = (int) (x0 - r0);
    int r = (int) (x0 + r0);

    // Output for the whole square around the ball is built here first, so every sample reads
    // untouched pixels; writing in place would feed already moved pixels into later samples.
    int[] neworigin = new int[ (b - t) * (r - l) ];

    int width = r - l;

    for ( int m = t ; m < b ; m++ ) {
      if ( m < 0 || m >= h )
        continue;
      for ( int n = l ; n < r ; n++ ) {
        if ( n < 0 || n >= w )
          continue;
        double dist = Math.sqrt( ( n - x0 ) * ( n - x0 ) + ( m - y0 ) * ( m - y0 ) );
        if ( dist <= r0 ) {
          // The source offset is the pixel's offset scaled by sin(d/r0*1.57/ratio)*ratio. With
          // ratio 5, a pixel on the rim samples about 1.54 radii out, while near the centre the
          // scale shrinks toward 0, enlarging the middle.
          int x = (int) ( ( n - x0 ) * Math.sin( dist / r0 * 1.57 / ratio ) * ratio + x0 );
          int y = (int) ( ( m - y0 ) * Math.sin( dist / r0 * 1.57 / ratio ) * ratio + y0 );
          // Coordinates that fall off one side wrap once to the opposite side.
          if ( x < 0 )
            x += w;
          else if ( x >= w )
            x -= w;
          if ( y < 0 )
            y += h;
          else if ( y >= h )
            y -= h;
          neworigin[ ( m - t ) * width + n - l ] = colors[ y * w + x ];
        } else {
          neworigin[ ( m - t ) * width + n - l ] = colors[ w * m + n ];
        }
      }
    }
    for ( int m = t ; m < b ; m++ ) {
      if ( m < 0 || m >= h )
        continue;
      for ( int n = l ; n < r ; n++ ) {
        if ( n < 0 || n >= w )
          continue;
        colors[ w * m + n ] = neworigin[ ( m - t ) * width + n - l ];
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
    public boolean applyToPixels(int[] colors, int width, int height,long time, double progress) {
        if (progress < 0.0) return true;

    if ( time > 0 ) {
            // lastSpawnTime is not updated in this branch, so once time is more than 500000 past
            // it, one ball is added per call until maxBalls is reached.
            if ( balls.size() < maxBalls && time - lastSpawnTime > 500000 ) {
                WATER_BALL ball = new WATER_BALL();
                resetBall( ball, width, height );
                balls.add( ball );
            }
        } else {
            long stepcount = -time;
            for ( int i = 0 ; i < stepcount ; i++ ) {
                // stepcount never changes in the loop, and after a spawn lastSpawnTime equals it,
                // so at most one ball is added per call. For example, time -600000 with
                // lastSpawnTime 0 adds a ball at step 0 and steps it 600000 times.
                if ( balls.size() < maxBalls && stepcount - lastSpawnTime > 500000 ) {
                    WATER_BALL ball = new WATER_BALL();
                    resetBall( ball, width, height );
                    balls.add( ball );
                    lastSpawnTime = stepcount;
                }
        for ( int j = balls.size() - 1 ; j >= 0 ; j-- ) {
          WATER_BALL ball = balls.get( j );
          ball.x += ball.velocityX;
          ball.y += ball.velocityY;
          // During pre-stepping, balls that leave are reset to the top instead of removed, which
          // keeps the count.
          if ( ball.y > height + ball.radius )
            resetBall( ball, width, height );
        }
            }
        }

        // Walking backwards keeps remove(i) from skipping a ball; each ball warps the frame at its
        // current spot before moving.
        for ( int i = balls.size() - 1 ; i >= 0 ; i-- ) {
            WATER_BALL ball = balls.get( i );
            if ( ball.y > height + ball.radius ) {
                balls.remove( i );
                continue;
            }
            distortRegion( colors, width, height, (int) ball.x, (int) ball.y, ball.radius, ball.strength );
            ball.x += ball.velocityX;
            ball.y += ball.velocityY;
        }

        return true;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getKey() {
        return "water_ball";
    }

    @Override
    public void release() {
        balls.clear();
    }
}
