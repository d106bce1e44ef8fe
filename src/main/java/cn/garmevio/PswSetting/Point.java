/*
 * Mutable pair of float coordinates for a circle centre; equals and hashCode use the exact values,
 * so PasswordView's list lookups recognise a centre already recorded.
 */
package cn.garmevio.PswSetting;

public class Point
{
    public Point()
    {
    }

    public float x;
    public float y;

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof Point))
            return false;
        Point p = (Point)o;
        return x == p.x && y == p.y;
    }

    public int hashCode()
    {
        int result = 17;
        result = 31 * result + Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(y);
        return result;
    }
}
