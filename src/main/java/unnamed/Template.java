/*
 * Caches per-code records of skill values, an animation index, regions and sprites, loaded on
 * demand. Each finder turns the code into a string key, calls Range.load on a cache miss and then
 * reads the cache again. If anything throws, the first three finders fall back to fixed codes
 * chosen by type: 4 or 0, 9 or 8, and 11 or 10. findTemplateOrNull returns null instead.
 * getAnimation reads the static levelTables by animationIndex.
 */
package unnamed;

public final class Template {

    public static Table cache = new Table();
    /**
     * getValue indexes this array directly, so index must be 0 to 51.
     */
    public short[] skills = new short[52];
    public byte animationIndex;
    public short code;
    public Region[] items = null;
    public SpriteSlot[] sprites;
    public static LevelTable[] levelTables;

    public final AnimFrame[] getAnimation() {
        return levelTables[this.animationIndex].frames;
    }

    public final int getValue(int index) {
        return this.skills[index];
    }

    public final int getCode() {
        return this.code;
    }

    public static Template findTemplate(int code, int type) {
        try {
            if (cache.get(new StringBuffer(String.valueOf(code)).toString()) == null) {
                Range.load(code);
            }

            // If loading did not put the key in the cache, this returns null rather than a
            // default; only an exception leads to the fallback.
            return (Template) cache.get(new StringBuffer(String.valueOf(code)).toString());
        } catch (Exception exc) {
            // Type 0 falls back to code 4 and any other type to code 0. This load runs outside the
            // try, so a failure here propagates.
            if (type == 0) {
                if (cache.get("4") == null) {
                    Range.load(4);
                }

                return (Template) cache.get("4");
            } else {
                if (cache.get("0") == null) {
                    Range.load(0);
                }

                return (Template) cache.get("0");
            }
        }
    }

    public static Template findTemplateAlt(int code, int type) {
        try {
            if (cache.get(new StringBuffer(String.valueOf(code)).toString()) == null) {
                Range.load(code);
            }

            return (Template) cache.get(new StringBuffer(String.valueOf(code)).toString());
        } catch (Exception exc) {
            if (type == 0) {
                if (cache.get("9") == null) {
                    Range.load(9);
                }

                return (Template) cache.get("9");
            } else {
                if (cache.get("8") == null) {
                    Range.load(8);
                }

                return (Template) cache.get("8");
            }
        }
    }

    public static Template findTemplateThird(int code, int type) {
        try {
            if (cache.get(new StringBuffer(String.valueOf(code)).toString()) == null) {
                Range.load(code);
            }

            return (Template) cache.get(new StringBuffer(String.valueOf(code)).toString());
        } catch (Exception exc) {
            if (type == 0) {
                if (cache.get("11") == null) {
                    Range.load(11);
                }

                return (Template) cache.get("11");
            } else {
                if (cache.get("10") == null) {
                    Range.load(10);
                }

                return (Template) cache.get("10");
            }
        }
    }

    /**
     * On any exception this returns null, so callers must handle a missing template themselves.
     */
    public static Template findTemplateOrNull(int code) {
        try {
            if (cache.get(new StringBuffer(String.valueOf(code)).toString()) == null) {
                Range.load(code);
            }

            return (Template) cache.get(new StringBuffer(String.valueOf(code)).toString());
        } catch (Exception exc) {
            return null;
        }
    }
}
