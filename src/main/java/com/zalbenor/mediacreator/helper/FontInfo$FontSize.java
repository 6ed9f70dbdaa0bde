package com.zalbenor.mediacreator.helper;

/**
 * Subtitle sizes; value is a percentage, stored in FontInfo as value / 100.
 */
public enum FontInfo$FontSize{
        SMALL("小", 5), MIDDLE("中", 10), BIG("大", 20);

        /**
         * An unknown value falls back to MIDDLE instead of failing.
         */
        public static FontInfo$FontSize fromValue(int value)
        {
          for(FontInfo$FontSize s : FontInfo$FontSize.values())
          {
              if(s.getValue() == value)
              {
                  return s;
              }
          }
          return MIDDLE;
        }

        private String label;
        private int value;

        private FontInfo$FontSize(String label, int v){
            this.label = label;
            value = v;
        }

        /**
         * The int is returned as float so that setSize divides in floating point.
         */
        public float getValue() {
             return value;
        }

        public String getLabel(){
            return label;
        }
    }
