/*
 * Holds integer identifiers as public static int fields of an abstract class used only as a
 * namespace. The fields are not final, so they are not compile-time constants: callers read the
 * live value, cannot use one as a switch label, and any code may overwrite one for every later
 * reader. Names run a–z, A–Z, a0–z0 and then A0–U0, and values rise strictly in that order.
 */
package app.resources3;

/**
 * Being abstract blocks new DimenIds(), and every member is static.
 */
public abstract class DimenIds {
    /**
     * Source order puts uppercase names first, but A (2131165662) is greater than z (2131165660),
     * the last lowercase value.
     */
    public static int A = 2131165662;
    /**
     * A0 (2131166539) is one more than z0 (2131166538).
     */
    public static int A0 = 2131166539;
    public static int B = 2131165677;
    public static int B0 = 2131166540;
    public static int C = 2131165712;
    public static int C0 = 2131166551;
    public static int D = 2131165714;
    public static int D0 = 2131166553;
    public static int E = 2131165716;
    public static int E0 = 2131166558;
    public static int F = 2131165717;
    public static int F0 = 2131166563;
    public static int G = 2131165810;
    public static int G0 = 2131166569;
    public static int H = 2131165916;
    public static int H0 = 2131166572;
    public static int I = 2131165934;
    public static int I0 = 2131166574;
    public static int J = 2131165936;
    public static int J0 = 2131166578;
    public static int K = 2131165944;
    public static int K0 = 2131166579;
    public static int L = 2131165945;
    public static int L0 = 2131166580;
    public static int M = 2131165948;
    public static int M0 = 2131166581;
    public static int N = 2131165951;
    public static int N0 = 2131166582;
    public static int O = 2131166034;
    public static int O0 = 2131166584;
    public static int P = 2131166035;
    public static int P0 = 2131166590;
    public static int Q = 2131166036;
    public static int Q0 = 2131166597;
    public static int R = 2131166042;
    public static int R0 = 2131166598;
    public static int S = 2131166045;
    public static int S0 = 2131166599;
    public static int T = 2131166050;
    public static int T0 = 2131166600;
    public static int U = 2131166051;
    /**
     * U0 ends the A0 run and holds the largest value in the class, 2131166605.
     */
    public static int U0 = 2131166605;
    public static int V = 2131166052;
    public static int W = 2131166053;
    public static int X = 2131166054;
    public static int Y = 2131166055;
    public static int Z = 2131166056;
    /**
     * The lowest value in the class is here, 2131165327, and each later name in the a–z, A–Z,
     * a0–z0, A0–U0 order has a larger value.
     */
    public static int a = 2131165327;
    /**
     * a0 (2131166057) is one more than Z (2131166056), so the sequence continues without a break.
     */
    public static int a0 = 2131166057;
    public static int b = 2131165328;
    public static int b0 = 2131166058;
    public static int c = 2131165329;
    public static int c0 = 2131166059;
    public static int d = 2131165334;
    public static int d0 = 2131166063;
    public static int e = 2131165335;
    public static int e0 = 2131166064;
    public static int f = 2131165337;
    public static int f0 = 2131166419;
    public static int g = 2131165338;
    public static int g0 = 2131166420;
    public static int h = 2131165342;
    public static int h0 = 2131166422;
    public static int i = 2131165346;
    public static int i0 = 2131166427;
    public static int j = 2131165347;
    public static int j0 = 2131166428;
    public static int k = 2131165352;
    public static int k0 = 2131166460;
    public static int l = 2131165358;
    public static int l0 = 2131166461;
    public static int m = 2131165367;
    public static int m0 = 2131166463;
    public static int n = 2131165368;
    public static int n0 = 2131166467;
    public static int o = 2131165371;
    public static int o0 = 2131166468;
    public static int p = 2131165373;
    public static int p0 = 2131166469;
    public static int q = 2131165374;
    public static int q0 = 2131166480;
    /**
     * Values jump from 2131165374 at q to 2131165647 at r, so neighbouring names can have values
     * far apart.
     */
    public static int r = 2131165647;
    public static int r0 = 2131166481;
    public static int s = 2131165648;
    public static int s0 = 2131166482;
    public static int t = 2131165649;
    public static int t0 = 2131166483;
    public static int u = 2131165650;
    public static int u0 = 2131166484;
    public static int v = 2131165651;
    public static int v0 = 2131166485;
    public static int w = 2131165652;
    public static int w0 = 2131166507;
    public static int x = 2131165653;
    public static int x0 = 2131166509;
    public static int y = 2131165656;
    public static int y0 = 2131166527;
    public static int z = 2131165660;
    public static int z0 = 2131166538;
}
