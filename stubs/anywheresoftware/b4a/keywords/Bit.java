/* Stand-in for the B4A runtime's Bit keywords (outside code, written from its callers). */
package anywheresoftware.b4a.keywords;

public class Bit {
    public static int And(int a, int b) {
        return a & b;
    }

    public static int Or(int a, int b) {
        return a | b;
    }

    public static int Xor(int a, int b) {
        return a ^ b;
    }

    public static int ShiftRight(int value, int shift) {
        return value >> shift;
    }
}
