/*
 * Holds integer identifiers as public static int fields of an abstract class with no other
 * members. The fields are not final, so any code can reassign one and every reader sees the
 * change. They are also not compile-time constants, so a switch cannot use them as case labels.
 * Values rise strictly along the name order a–z, A–Z, a0–s0.
 */
package app.resources3;

/**
 * Being abstract prevents direct construction; all its fields are static and are reached as
 * ViewIds.name.
 */
public abstract class ViewIds {
    /**
     * A (2131362652) is one above z (2131362651), though uppercase names are listed first.
     */
    public static int A = 2131362652;
    public static int B = 2131362655;
    public static int C = 2131362656;
    public static int D = 2131362657;
    public static int E = 2131362658;
    public static int F = 2131362662;
    public static int G = 2131362664;
    public static int H = 2131362665;
    public static int I = 2131362666;
    public static int J = 2131362667;
    public static int K = 2131362668;
    public static int L = 2131362771;
    public static int M = 2131362772;
    public static int N = 2131362773;
    public static int O = 2131362774;
    public static int P = 2131362775;
    public static int Q = 2131362776;
    public static int R = 2131362823;
    public static int S = 2131362824;
    public static int T = 2131362825;
    public static int U = 2131362826;
    public static int V = 2131362827;
    public static int W = 2131362828;
    public static int X = 2131362829;
    public static int Y = 2131362830;
    public static int Z = 2131362831;
    /**
     * This is the smallest value, 2131361990; the next one, b, is 2131362019.
     */
    public static int a = 2131361990;
    /**
     * a0 (2131362832) is one above Z (2131362831), so the zero-suffixed run follows straight after
     * the uppercase run.
     */
    public static int a0 = 2131362832;
    public static int b = 2131362019;
    public static int b0 = 2131362833;
    public static int c = 2131362023;
    public static int c0 = 2131362834;
    public static int d = 2131362049;
    public static int d0 = 2131362835;
    public static int e = 2131362107;
    public static int e0 = 2131362836;
    public static int f = 2131362108;
    public static int f0 = 2131362970;
    public static int g = 2131362278;
    public static int g0 = 2131363031;
    public static int h = 2131362384;
    public static int h0 = 2131363055;
    public static int i = 2131362525;
    public static int i0 = 2131363056;
    public static int j = 2131362526;
    public static int j0 = 2131363136;
    public static int k = 2131362527;
    public static int k0 = 2131363137;
    public static int l = 2131362530;
    public static int l0 = 2131363148;
    public static int m = 2131362532;
    public static int m0 = 2131363149;
    public static int n = 2131362533;
    public static int n0 = 2131363150;
    public static int o = 2131362535;
    public static int o0 = 2131363151;
    public static int p = 2131362542;
    public static int p0 = 2131363152;
    public static int q = 2131362635;
    public static int q0 = 2131363153;
    public static int r = 2131362637;
    public static int r0 = 2131363285;
    public static int s = 2131362638;
    /**
     * s0 ends the zero-suffixed run with the largest value, 2131363325.
     */
    public static int s0 = 2131363325;
    public static int t = 2131362639;
    public static int u = 2131362641;
    public static int v = 2131362647;
    public static int w = 2131362648;
    public static int x = 2131362649;
    public static int y = 2131362650;
    public static int z = 2131362651;
}
