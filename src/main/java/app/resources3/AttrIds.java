/*
 * Holds integer identifiers as public static int fields of an abstract class. Most are literals,
 * but the last four are read from fields of another package's R.attr class when this class is
 * initialized. No field is final, so none is a compile-time constant: callers read the live value,
 * cannot use it as a switch case label, and see any reassignment made anywhere.
 */
package app.resources3;

/**
 * Being abstract blocks new AttrIds(). It has no abstract methods, so it serves only as a static
 * namespace.
 */
public abstract class AttrIds {
    /**
     * A is listed first, yet its value (2130969167) is larger than z (2130969121), the last
     * lowercase value.
     */
    public static int A = 2130969167;
    /**
     * A0 (2130970603) comes after z0 (2130970590) in value and begins the last literal run, which
     * ends at C0.
     */
    public static int A0 = 2130970603;
    public static int B = 2130969215;
    public static int B0 = 2130970652;
    public static int C = 2130969337;
    public static int C0 = 2130970656;
    public static int D = 2130969338;
    public static int E = 2130969484;
    public static int F = 2130969539;
    public static int G = 2130969540;
    public static int H = 2130969543;
    public static int I = 2130969553;
    public static int J = 2130969554;
    public static int K = 2130969559;
    public static int L = 2130969561;
    public static int M = 2130969564;
    public static int N = 2130969569;
    public static int O = 2130969571;
    public static int P = 2130969574;
    public static int Q = 2130969575;
    public static int R = 2130969912;
    public static int S = 2130969915;
    public static int T = 2130969916;
    public static int U = 2130969918;
    public static int V = 2130969919;
    public static int W = 2130969920;
    public static int X = 2130969921;
    public static int Y = 2130969922;
    public static int Z = 2130969926;
    /**
     * Literal values rise strictly in the name order a–z, A–Z, a0–z0, A0–C0, starting here at
     * 2130968684.
     */
    public static int a = 2130968684;
    /**
     * a0 (2130969927) is one above Z (2130969926).
     */
    public static int a0 = 2130969927;
    public static int b = 2130968693;
    public static int b0 = 2130969928;
    public static int c = 2130968723;
    public static int c0 = 2130969930;
    public static int d = 2130968759;
    public static int d0 = 2130969931;
    public static int e = 2130968761;
    public static int e0 = 2130969933;
    public static int f = 2130968764;
    public static int f0 = 2130969934;
    public static int g = 2130968765;
    public static int g0 = 2130970126;
    public static int h = 2130968826;
    public static int h0 = 2130970127;
    public static int i = 2130968841;
    public static int i0 = 2130970131;
    public static int j = 2130968856;
    public static int j0 = 2130970269;
    public static int k = 2130968867;
    public static int k0 = 2130970423;
    public static int l = 2130968899;
    public static int l0 = 2130970425;
    public static int m = 2130968909;
    public static int m0 = 2130970457;
    public static int n = 2130968910;
    public static int n0 = 2130970458;
    public static int o = 2130968912;
    public static int o0 = 2130970459;
    public static int p = 2130968914;
    public static int p0 = 2130970460;
    public static int q = 2130968931;
    public static int q0 = 2130970461;
    public static int r = 2130968933;
    public static int r0 = 2130970462;
    public static int s = 2130968941;
    public static int s0 = 2130970463;
    public static int t = 2130968948;
    public static int t0 = 2130970464;
    public static int u = 2130968957;
    public static int u0 = 2130970495;
    public static int v = 2130968959;
    public static int v0 = 2130970524;
    public static int w = 2130969117;
    public static int w0 = 2130970541;
    public static int x = 2130969119;
    public static int x0 = 2130970559;
    public static int y = 2130969120;
    public static int y0 = 2130970572;
    public static int z = 2130969121;
    public static int z0 = 2130970590;
    /**
     * Unlike the literals above, these four take whatever the other R.attr fields hold when
     * AttrIds is initialized. Later changes to those source fields do not reach these separate
     * static fields.
     */
    public static int colorSurface = com.meizu.feedback.R.attr.colorSurface;
    public static int elevationOverlayAccentColor = com.meizu.feedback.R.attr.elevationOverlayAccentColor;
    public static int elevationOverlayColor = com.meizu.feedback.R.attr.elevationOverlayColor;
    public static int elevationOverlayEnabled = com.meizu.feedback.R.attr.elevationOverlayEnabled;
}
