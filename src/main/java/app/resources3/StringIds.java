/*
 * Holds integer identifiers as public static int fields of an abstract holder class. Because the
 * fields are not final, reads are not inlined into callers, the values cannot be switch labels,
 * and an assignment anywhere changes them for all readers. Values increase strictly through a to z
 * and then A to Y.
 */
package app.resources3;

public abstract class StringIds {
    /**
     * A (2131952204) comes just above z (2131952202) in value, even though uppercase names come
     * first in the source.
     */
    public static int A = 2131952204;
    public static int B = 2131952205;
    public static int C = 2131952206;
    public static int D = 2131952207;
    public static int E = 2131952208;
    public static int F = 2131952209;
    public static int G = 2131952210;
    public static int H = 2131952211;
    public static int I = 2131952212;
    public static int J = 2131952213;
    public static int K = 2131952214;
    public static int L = 2131952215;
    public static int M = 2131952216;
    public static int N = 2131952218;
    public static int O = 2131952220;
    public static int P = 2131952224;
    public static int Q = 2131952225;
    public static int R = 2131952226;
    public static int S = 2131952227;
    public static int T = 2131952228;
    public static int U = 2131952229;
    public static int V = 2131952230;
    public static int W = 2131952231;
    /**
     * From W to X the value jumps from 2131952231 to 2131952366, after a run in which A through M
     * are consecutive.
     */
    public static int X = 2131952366;
    public static int Y = 2131952477;
    /**
     * a starts the sequence at 2131951683, the smallest value here.
     */
    public static int a = 2131951683;
    public static int b = 2131951684;
    public static int c = 2131951685;
    public static int d = 2131951686;
    public static int e = 2131951701;
    public static int f = 2131951702;
    public static int g = 2131951703;
    public static int h = 2131951775;
    public static int i = 2131951826;
    public static int j = 2131951881;
    public static int k = 2131951966;
    public static int l = 2131951976;
    public static int m = 2131952022;
    public static int n = 2131952023;
    public static int o = 2131952024;
    public static int p = 2131952180;
    public static int q = 2131952189;
    public static int r = 2131952190;
    public static int s = 2131952191;
    public static int t = 2131952192;
    public static int u = 2131952193;
    public static int v = 2131952194;
    public static int w = 2131952197;
    public static int x = 2131952198;
    public static int y = 2131952199;
    public static int z = 2131952202;
}
