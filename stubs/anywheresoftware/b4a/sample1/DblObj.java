// Stand-in for the Swiss Ephemeris Java class: it holds the double that a call hands back
// from Debian's libswe2.0 (the Swiss Ephemeris C library), reached through JNA.
package anywheresoftware.b4a.sample1;

public class DblObj {

    public double val;

    public DblObj() {
    }
}
