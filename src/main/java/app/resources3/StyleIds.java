/*
 * Holds integer identifiers as public static, non-final fields of an abstract holder class, read
 * by callers as StyleIds.x. Values increase through a to z and then A to R, with one exception at
 * B.
 */
package app.resources3;

public abstract class StyleIds {
    public static int A = 2132018780;
    /**
     * B is 2132018776, which is below A's 2132018780 and just above z's 2132018774, so sorting
     * these fields by name does not sort them by value.
     */
    public static int B = 2132018776;
    public static int C = 2132018781;
    public static int D = 2132018786;
    public static int E = 2132018787;
    public static int F = 2132018788;
    public static int G = 2132018790;
    public static int H = 2132018793;
    public static int I = 2132018794;
    public static int J = 2132018795;
    public static int K = 2132018819;
    public static int L = 2132018820;
    public static int M = 2132018830;
    public static int N = 2132018831;
    public static int O = 2132018832;
    public static int P = 2132018854;
    public static int Q = 2132018862;
    public static int R = 2132018866;
    /**
     * a holds the smallest value, 2132017475, and the lowercase run ends at z with 2132018774.
     */
    public static int a = 2132017475;
    public static int b = 2132017676;
    public static int c = 2132017722;
    public static int d = 2132017777;
    public static int e = 2132017787;
    public static int f = 2132017919;
    public static int g = 2132018229;
    public static int h = 2132018294;
    public static int i = 2132018295;
    public static int j = 2132018296;
    public static int k = 2132018297;
    public static int l = 2132018298;
    public static int m = 2132018299;
    public static int n = 2132018300;
    public static int o = 2132018302;
    public static int p = 2132018303;
    public static int q = 2132018304;
    public static int r = 2132018593;
    public static int s = 2132018637;
    public static int t = 2132018708;
    public static int u = 2132018710;
    public static int v = 2132018713;
    public static int w = 2132018753;
    public static int x = 2132018754;
    public static int y = 2132018762;
    public static int z = 2132018774;
}
