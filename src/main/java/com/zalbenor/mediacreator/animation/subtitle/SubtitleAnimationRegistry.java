/*
 * Builds a fixed list of named subtitle animations once and hands that same list to every caller.
 * Each entry is a SubtitleProcessorComposite made from a label read from string resources plus
 * four processor arrays, in the order path, alpha, rotate, then scale or scroll. getInstance
 * creates the registry lazily from the first Context it receives. getAnimations returns the array
 * built in that constructor, so the labels keep whatever language the resources gave at the moment
 * of that first call.
 */
package com.zalbenor.mediacreator.animation.subtitle;

import android.content.Context;

import com.xiaosegg.medgrdator.R;

/**
 * The constructor is private, so getInstance is the only way to obtain a registry, and after its
 * first call every caller shares one instance and one animation array.
 */
public class SubtitleAnimationRegistry {
    /**
     * Cached instance. It is null until the first getInstance call, and once set this class never
     * replaces or clears it.
     */
    private static SubtitleAnimationRegistry instance = null;
    /**
     * The Context given on first creation. Later getInstance calls that pass a different context
     * do not change it.
     */
    private Context context = null;
    /**
     * Package-private, so code in this package can read or reassign the array directly.
     * getAnimations returns this same reference, not a copy, so writing into the returned array
     * changes what every later caller sees.
     */
    ISubtitleAnimation[] animations = null;

    /**
     * Resolves every label through context.getResources() while it builds the array, so the
     * context must reach the app's resources. Each composite takes its label first and then its
     * processor arrays. Alpha entries pair a start and an end value, for example 0.0 to 1.0, 1.0
     * to 1.0, then 1.0 to 0.0 in the fading entries. Scale entries pair start and end factors the
     * same way, such as 0.0 to 1.0, 1.0 to 1.0, then 1.0 to 5.0 in the expanding entry.
     */
    private SubtitleAnimationRegistry(Context context) {
        this.context = context;
        // Eleven entries, kept in the order listed. Inserting or moving one shifts the index of
        // every entry after it in the returned array. The fourth argument takes scale processors
        // in most entries and scroll processors in the two rolling ones, so its parameter type
        // accepts both kinds of array. Scroll offsets are fractions of frame height, and
        // SubtitleScrollProcessor moves text by (offset − 0.5) × height. In a 1000-pixel frame,
        // 1.2 puts the text 700 pixels lower and −0.2 puts it 700 pixels higher.
        animations = new ISubtitleAnimation[]{
                // 中心淡入淡出
                new SubtitleProcessorComposite(
                        context.getResources().getString(R.string.animation_center_fade_out),
                        new SubtitlePathProcessor[]{
                                new SubtitlePathProcessor(0.5, 0.5, 0.5, 0.5, 0, SubtitlePathProcessor.MoveType.LINE)
                        },
                        new SubtitleAlphaProcessor[]{
                                new SubtitleAlphaProcessor(0.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 0.0, SubtitleAlphaProcessor.AlphaType.LINE)
                        },
                        new SubtitleRotateProcessor[]{
                                new SubtitleRotateProcessor(0.0, 0.0)
                        },
                        new SubtitleScaleProcessor[]{
                                new SubtitleScaleProcessor(1.0, 1.0)
                        }
                ),
                // 底部居中
                new SubtitleProcessorComposite(
                        context.getResources().getString(R.string.animation_bottom_center),
                        new SubtitlePathProcessor[]{
                                new SubtitlePathProcessor(0.5, 0.8, 0.5, 0.8, 0, SubtitlePathProcessor.MoveType.LINE)
                        },
                        new SubtitleAlphaProcessor[]{
                                new SubtitleAlphaProcessor(1.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE)
                        },
                        new SubtitleRotateProcessor[]{
                                new SubtitleRotateProcessor(0.0, 0.0)
                        },
                        new SubtitleScaleProcessor[]{
                                new SubtitleScaleProcessor(1.0, 1.0)
                        }
                ),
                // 底部淡入淡出
                new SubtitleProcessorComposite(
                        context.getResources().getString(R.string.animation_bottom_fade_out),
                        new SubtitlePathProcessor[]{
                                new SubtitlePathProcessor(0.5, 0.8, 0.5, 0.8, 0, SubtitlePathProcessor.MoveType.LINE)
                        },
                        new SubtitleAlphaProcessor[]{
                                new SubtitleAlphaProcessor(0.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 0.0, SubtitleAlphaProcessor.AlphaType.LINE)
                        },
                        new SubtitleRotateProcessor[]{
                                new SubtitleRotateProcessor(0.0, 0.0)
                        },
                        new SubtitleScaleProcessor[]{
                                new SubtitleScaleProcessor(1.0, 1.0)
                        }
                ),
                // 水平移入
                new SubtitleProcessorComposite(
                        context.getResources().getString(R.string.animation_horizontal_move_in),
                        new SubtitlePathProcessor[]{
                                new SubtitlePathProcessor(-1.5, 0.5, 0.5, 0.5, 0, SubtitlePathProcessor.MoveType.LINE),
                                new SubtitlePathProcessor(0.5, 0.5, 0.5, 0.5, 0, SubtitlePathProcessor.MoveType.LINE),
                                new SubtitlePathProcessor(0.5, 0.5, 1.5, 0.5, 0, SubtitlePathProcessor.MoveType.LINE)
                        },
                        new SubtitleAlphaProcessor[]{
                                new SubtitleAlphaProcessor(1.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE)
                        },
                        new SubtitleRotateProcessor[]{
                                new SubtitleRotateProcessor(0.0, 0.0)
                        },
                        new SubtitleScaleProcessor[]{
                                new SubtitleScaleProcessor(1.0, 1.0)
                        }
                ),
                // 底部水平移入移出
                new SubtitleProcessorComposite(
                        context.getResources().getString(R.string.animation_bottom_in_out),
                        new SubtitlePathProcessor[]{
                                new SubtitlePathProcessor(-1.5, 0.8, 0.5, 0.8, 0, SubtitlePathProcessor.MoveType.LINE),
                                new SubtitlePathProcessor(0.5, 0.8, 0.5, 0.8, 0, SubtitlePathProcessor.MoveType.LINE),
                                new SubtitlePathProcessor(0.5, 0.8, 1.5, 0.8, 0, SubtitlePathProcessor.MoveType.LINE)
                        },
                        new SubtitleAlphaProcessor[]{
                                new SubtitleAlphaProcessor(1.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE)
                        },
                        new SubtitleRotateProcessor[]{
                                new SubtitleRotateProcessor(0.0, 0.0)
                        },
                        new SubtitleScaleProcessor[]{
                                new SubtitleScaleProcessor(1.0, 1.0)
                        }
                ),
                // 滚动播放
                new SubtitleProcessorComposite(
                        context.getResources().getString(R.string.animation_rolling_broadcast),
                        new SubtitlePathProcessor[]{
                                new SubtitlePathProcessor(0.5, 0.5, 0.5, 0.5, 0, SubtitlePathProcessor.MoveType.LINE)
                        },
                        new SubtitleAlphaProcessor[]{
                                new SubtitleAlphaProcessor(1.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE)
                        },
                        new SubtitleRotateProcessor[]{
                                new SubtitleRotateProcessor(0.0, 0.0)
                        },
                        new SubtitleScrollProcessor[]{
                                new SubtitleScrollProcessor(1.2, 0.5, false),
                                new SubtitleScrollProcessor(0.5, 0.5, false),
                                new SubtitleScrollProcessor(0.5, -0.2, false)
                        }
                ),
                // 滚动淡入
                new SubtitleProcessorComposite(
                        context.getResources().getString(R.string.animation_rolling_fade_in),
                        new SubtitlePathProcessor[]{
                                new SubtitlePathProcessor(0.5, 0.5, 0.5, 0.5, 0, SubtitlePathProcessor.MoveType.LINE)
                        },
                        new SubtitleAlphaProcessor[]{
                                new SubtitleAlphaProcessor(1.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE)
                        },
                        new SubtitleRotateProcessor[]{
                                new SubtitleRotateProcessor(0.0, 0.0)
                        },
                        new SubtitleScrollProcessor[]{
                                new SubtitleScrollProcessor(1.0, 0.5, true),
                                new SubtitleScrollProcessor(0.5, 0.0, true)
                        }
                ),
                // 扩大
                new SubtitleProcessorComposite(
                        context.getResources().getString(R.string.animation_expand),
                        new SubtitlePathProcessor[]{
                                new SubtitlePathProcessor(0.5, 0.5, 0.5, 0.5, 0, SubtitlePathProcessor.MoveType.LINE)
                        },
                        new SubtitleAlphaProcessor[]{
                                new SubtitleAlphaProcessor(0.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 0.0, SubtitleAlphaProcessor.AlphaType.LINE)
                        },
                        new SubtitleRotateProcessor[]{
                                new SubtitleRotateProcessor(0.0, 0.0)
                        },
                        new SubtitleScaleProcessor[]{
                                new SubtitleScaleProcessor(0.0, 1.0),
                                new SubtitleScaleProcessor(1.0, 1.0),
                                new SubtitleScaleProcessor(1.0, 5.0)
                        }
                ),
                // 缩小
                new SubtitleProcessorComposite(
                        context.getResources().getString(R.string.animation_shrink),
                        new SubtitlePathProcessor[]{
                                new SubtitlePathProcessor(0.5, 0.5, 0.5, 0.5, 0, SubtitlePathProcessor.MoveType.LINE)
                        },
                        new SubtitleAlphaProcessor[]{
                                new SubtitleAlphaProcessor(0.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 0.0, SubtitleAlphaProcessor.AlphaType.LINE)
                        },
                        new SubtitleRotateProcessor[]{
                                new SubtitleRotateProcessor(0.0, 0.0)
                        },
                        new SubtitleScaleProcessor[]{
                                new SubtitleScaleProcessor(5.0, 1.0),
                                new SubtitleScaleProcessor(1.0, 1.0),
                                new SubtitleScaleProcessor(1.0, 0.0)
                        }
                ),
                // 扩大缩小
                new SubtitleProcessorComposite(
                        context.getResources().getString(R.string.animation_expand_shrink),
                        new SubtitlePathProcessor[]{
                                new SubtitlePathProcessor(0.5, 0.5, 0.5, 0.5, 0, SubtitlePathProcessor.MoveType.LINE)
                        },
                        new SubtitleAlphaProcessor[]{
                                new SubtitleAlphaProcessor(0.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 0.0, SubtitleAlphaProcessor.AlphaType.LINE)
                        },
                        new SubtitleRotateProcessor[]{
                                new SubtitleRotateProcessor(0.0, 0.0)
                        },
                        new SubtitleScaleProcessor[]{
                                new SubtitleScaleProcessor(0.0, 1.0),
                                new SubtitleScaleProcessor(1.0, 1.0),
                                new SubtitleScaleProcessor(1.0, 0.0)
                        }
                ),
                // 缩小扩大
                new SubtitleProcessorComposite(
                        context.getResources().getString(R.string.animation_shrink_expand),
                        new SubtitlePathProcessor[]{
                                new SubtitlePathProcessor(0.5, 0.5, 0.5, 0.5, 0, SubtitlePathProcessor.MoveType.LINE),
                        },
                        new SubtitleAlphaProcessor[]{
                                new SubtitleAlphaProcessor(0.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 1.0, SubtitleAlphaProcessor.AlphaType.LINE),
                                new SubtitleAlphaProcessor(1.0, 0.0, SubtitleAlphaProcessor.AlphaType.LINE)
                        },
                        new SubtitleRotateProcessor[]{
                                new SubtitleRotateProcessor(0.0, 0.0)
                        },
                        new SubtitleScaleProcessor[]{
                                new SubtitleScaleProcessor(5.0, 1.0),
                                new SubtitleScaleProcessor(1.0, 1.0),
                                new SubtitleScaleProcessor(1.0, 5.0)
                        }
                )

        };
    }

    /**
     * Returns the cached registry. The context argument matters only on the very first call. A
     * null context on that call fails as soon as the constructor asks it for resources.
     */
    public static SubtitleAnimationRegistry getInstance(Context context) {
        // Only the first call builds the array. Every later call goes straight to the return,
        // whatever context it passes.
        if (instance == null) {
            // Resolves all eleven labels and allocates every processor up front, so the first call
            // does all the work and later calls cost only the null check.
            instance = new SubtitleAnimationRegistry(context);
        }
        return instance;
    }

    /**
     * Returns the shared array itself. Each call yields the same eleven composites in constructor
     * order, and a change to any element is seen by all callers.
     */
    public ISubtitleAnimation[] getAnimations() {
        return animations;
    }
}
