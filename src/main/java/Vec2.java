/**
 * A mutable 2D float vector. set, copyFrom, scaleBy, add and normalize change the vector in place,
 * while subtract, normalized and the static helpers return new vectors.
 */
final class Vec2 {
    // - members -
    public float x = 0;
    public float y = 0;
    // - constructors -
    public Vec2(Vec2 p) {
        x = p.x;
        y = p.y;
    }
    public Vec2() {
        x = 0;
        y = 0;
    }
    public Vec2(float ix, float iy) {
        x = ix;
        y = iy;
    }
    // - methods -
    public final void set(float ix, float iy) {
        x = ix;
        y = iy;
    } // - set -
    public final void copyFrom(Vec2 p) {
        x = p.x;
        y = p.y;
    }
    
    public final void scaleBy(float f) {
        x *= f;
        y *= f;
    }
    
    /**
     * Returns this minus p as a new vector and leaves both operands unchanged, unlike add, which
     * changes this vector.
     */
    public final Vec2 subtract (Vec2 p) {
       return new Vec2(x - p.x, y - p.y);
    }
    
    public final void add(Vec2 p) {
        x += p.x;
        y += p.y;
    }
    
    private float length() {
        return (float)Math.sqrt(x*x + y*y);
    }
    
    /**
     * A zero vector gives NaN components here and in normalize, because 0f/0f is NaN in Java float
     * division.
     */
    public final Vec2 normalized() {
        float len = length();
        return new Vec2(x/len, y/len);
    }
    public final void normalize() {
        float len = length();
        x = x/len;
        y = y/len;
    }
    
    public final float dot (Vec2 p) {
       return x*p.x + y*p.y;
    }
    
    // - static/helper methods -
    public static Vec2 difference(Vec2 a, Vec2 b) {  // A - B
        return new Vec2((a.x - b.x), (a.y - b.y));
    }
    public static Vec2 sum(Vec2 a, Vec2 b) {  // A + B
        return new Vec2((a.x + b.x), (a.y + b.y));
    }
    public static Vec2 scaled(Vec2 a, float f) {
        return new Vec2(a.x*f, a.y*f);
    }
} // - end class Vec2 -
