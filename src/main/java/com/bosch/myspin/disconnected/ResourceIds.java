package com.bosch.myspin.disconnected;

/**
 * The ResourceIds class wraps all needed resource ID information of resources defined
 * by the Android resource system (aapt).
 */
public final class ResourceIds {
    /**
     * These are string resource IDs from the generated R class. Like the view IDs, they are only
     * meaningful within the build that produced them, so resolve text through Context.getString at
     * runtime rather than storing the integers.
     */
    public static final int resIdA = R.string.a0;
    public static final int resIdA0 = R.string.a1;
    public static final int resIdA1 = R.string.a2;
    /**
     * Every upper-case group has exactly three fields: the base plus 0 and 1. None has a third
     * numbered entry, unlike the view IDs up to J.
     */
    public static final int resIdB = R.string.ab0;
    public static final int resIdB0 = R.string.ab1;
    public static final int resIdB1 = R.string.ab2;
    public static final int resIdC = R.string.ac0;
    public static final int resIdC0 = R.string.ac1;
    public static final int resIdC1 = R.string.ac2;
    public static final int resIdD = R.string.ad0;
    public static final int resIdD0 = R.string.ad1;
    public static final int resIdD1 = R.string.ad2;
    public static final int resIdE = R.string.ae0;
    public static final int resIdE0 = R.string.ae1;
    public static final int resIdE1 = R.string.ae2;
    public static final int resIdF = R.string.af0;
    public static final int resIdF0 = R.string.af1;
    public static final int resIdF1 = R.string.af2;
    public static final int resIdG = R.string.ag0;
    public static final int resIdG0 = R.string.ag1;
    public static final int resIdG1 = R.string.ag2;
    public static final int resIdH = R.string.ah0;
    public static final int resIdH0 = R.string.ah1;
    public static final int resIdH1 = R.string.ah2;
    public static final int resIdI = R.string.ai0;
    public static final int resIdI0 = R.string.ai1;
    public static final int resIdI1 = R.string.ai2;
    public static final int resIdJ = R.string.aj0;
    public static final int resIdJ0 = R.string.aj1;
    public static final int resIdJ1 = R.string.aj2;
    public static final int resIdK = R.string.ak0;
    public static final int resIdK0 = R.string.ak1;
    public static final int resIdK1 = R.string.ak2;
    public static final int resIdL = R.string.al0;
    public static final int resIdL0 = R.string.al1;
    public static final int resIdL1 = R.string.al2;
    public static final int resIdM = R.string.am0;
    public static final int resIdM0 = R.string.am1;
    public static final int resIdM1 = R.string.am2;
    public static final int resIdN = R.string.an0;
    public static final int resIdN0 = R.string.an1;
    public static final int resIdN1 = R.string.an2;
    public static final int resIdO = R.string.ao0;
    public static final int resIdO0 = R.string.ao1;
    public static final int resIdO1 = R.string.ao2;
    public static final int resIdP = R.string.ap0;
    public static final int resIdP0 = R.string.ap1;
    public static final int resIdP1 = R.string.ap2;
    public static final int resIdQ = R.string.aq0;
    public static final int resIdQ0 = R.string.aq1;
    public static final int resIdQ1 = R.string.aq2;
    public static final int resIdR = R.string.ar0;
    public static final int resIdR0 = R.string.ar1;
    public static final int resIdR1 = R.string.ar2;
    public static final int resIdS = R.string.as0;
    public static final int resIdS0 = R.string.as1;
    public static final int resIdS1 = R.string.as2;
    public static final int resIdT = R.string.at0;
    public static final int resIdT0 = R.string.at1;
    public static final int resIdT1 = R.string.at2;
    public static final int resIdU = R.string.au0;
    public static final int resIdU0 = R.string.au1;
    public static final int resIdU1 = R.string.au2;
    public static final int resIdV = R.string.av0;
    public static final int resIdV0 = R.string.av1;
    public static final int resIdV1 = R.string.av2;
    public static final int resIdW = R.string.aw0;
    public static final int resIdW0 = R.string.aw1;
    public static final int resIdW1 = R.string.aw2;
    public static final int resIdX = R.string.ax0;
    public static final int resIdX0 = R.string.ax1;
    public static final int resIdX1 = R.string.ax2;
    public static final int resIdY = R.string.ay0;
    public static final int resIdY0 = R.string.ay1;
    public static final int resIdY1 = R.string.ay2;
    public static final int resIdZ = R.string.az0;
    public static final int resIdZ0 = R.string.az1;
    public static final int resIdZ1 = R.string.az2;
    /**
     * The lower-case A group reads R.string.aa for its base and R.string.aring0 to aring2 for its
     * numbered fields. The resource names therefore do not follow the field letter, so a rename
     * must touch both.
     */
    public static final int resIdLowerA = R.string.aa;
    public static final int resIdLowerA0 = R.string.aring0;
    public static final int resIdLowerA1 = R.string.aring1;
    public static final int resIdLowerA2 = R.string.aring2;
    /**
     * In the lower-case groups after A, the digit in the field name matches the digit in the
     * resource name. For example, resIdLowerC2 reads R.string.c2.
     */
    public static final int resIdLowerB = R.string.b;
    public static final int resIdLowerB0 = R.string.b0;
    public static final int resIdLowerB1 = R.string.b1;
    public static final int resIdLowerB2 = R.string.b2;
    public static final int resIdLowerC = R.string.c;
    public static final int resIdLowerC0 = R.string.c0;
    public static final int resIdLowerC1 = R.string.c1;
    public static final int resIdLowerC2 = R.string.c2;
    public static final int resIdLowerD = R.string.d;
    public static final int resIdLowerD0 = R.string.d0;
    public static final int resIdLowerD1 = R.string.d1;
    public static final int resIdLowerD2 = R.string.d2;
    public static final int resIdLowerE = R.string.e;
    public static final int resIdLowerE0 = R.string.e0;
    public static final int resIdLowerE1 = R.string.e1;
    public static final int resIdLowerE2 = R.string.e2;
    public static final int resIdLowerF = R.string.f;
    public static final int resIdLowerF0 = R.string.f0;
    public static final int resIdLowerF1 = R.string.f1;
    public static final int resIdLowerF2 = R.string.f2;
    public static final int resIdLowerG = R.string.g;
    public static final int resIdLowerG0 = R.string.g0;
    public static final int resIdLowerG1 = R.string.g1;
    public static final int resIdLowerG2 = R.string.g2;
    public static final int resIdLowerH = R.string.h;
    public static final int resIdLowerH0 = R.string.h0;
    public static final int resIdLowerH1 = R.string.h1;
    public static final int resIdLowerH2 = R.string.h2;
    public static final int resIdLowerI = R.string.i;
    public static final int resIdLowerI0 = R.string.i0;
    public static final int resIdLowerI1 = R.string.i1;
    public static final int resIdLowerI2 = R.string.i2;
    public static final int resIdLowerJ = R.string.j;
    public static final int resIdLowerJ0 = R.string.j0;
    public static final int resIdLowerJ1 = R.string.j1;
    public static final int resIdLowerJ2 = R.string.j2;
    public static final int resIdLowerK = R.string.k;
    public static final int resIdLowerK0 = R.string.k0;
    public static final int resIdLowerK1 = R.string.k1;
    public static final int resIdLowerK2 = R.string.k2;
    public static final int resIdLowerL = R.string.l;
    public static final int resIdLowerL0 = R.string.l0;
    public static final int resIdLowerL1 = R.string.l1;
    public static final int resIdLowerL2 = R.string.l2;
    public static final int resIdLowerM = R.string.m;
    public static final int resIdLowerM0 = R.string.m0;
    public static final int resIdLowerM1 = R.string.m1;
    public static final int resIdLowerM2 = R.string.m2;
    public static final int resIdLowerN = R.string.n;
    public static final int resIdLowerN0 = R.string.n0;
    public static final int resIdLowerN1 = R.string.n1;
    public static final int resIdLowerN2 = R.string.n2;
    public static final int resIdLowerO = R.string.o;
    public static final int resIdLowerO0 = R.string.o0;
    public static final int resIdLowerO1 = R.string.o1;
    public static final int resIdLowerO2 = R.string.o2;
    public static final int resIdLowerP = R.string.p;
    public static final int resIdLowerP0 = R.string.p0;
    public static final int resIdLowerP1 = R.string.p1;
    public static final int resIdLowerP2 = R.string.p2;
    /**
     * From Q to Z, the lower-case groups have three fields instead of four. There is no
     * resIdLowerQ2 through resIdLowerZ2, so any lookup built from a letter and an index up to 2
     * must stop at P.
     */
    public static final int resIdLowerQ = R.string.q;
    public static final int resIdLowerQ0 = R.string.q0;
    public static final int resIdLowerQ1 = R.string.q1;
    public static final int resIdLowerR = R.string.r;
    public static final int resIdLowerR0 = R.string.r0;
    public static final int resIdLowerR1 = R.string.r1;
    public static final int resIdLowerS = R.string.s;
    public static final int resIdLowerS0 = R.string.s0;
    public static final int resIdLowerS1 = R.string.s1;
    public static final int resIdLowerT = R.string.t;
    public static final int resIdLowerT0 = R.string.t0;
    public static final int resIdLowerT1 = R.string.t1;
    public static final int resIdLowerU = R.string.u;
    public static final int resIdLowerU0 = R.string.u0;
    public static final int resIdLowerU1 = R.string.u1;
    public static final int resIdLowerV = R.string.v;
    public static final int resIdLowerV0 = R.string.v0;
    public static final int resIdLowerV1 = R.string.v1;
    public static final int resIdLowerW = R.string.w;
    public static final int resIdLowerW0 = R.string.w0;
    public static final int resIdLowerW1 = R.string.w1;
    public static final int resIdLowerX = R.string.x;
    public static final int resIdLowerX0 = R.string.x0;
    public static final int resIdLowerX1 = R.string.x1;
    public static final int resIdLowerY = R.string.y;
    public static final int resIdLowerY0 = R.string.y0;
    public static final int resIdLowerY1 = R.string.y1;
    public static final int resIdLowerZ = R.string.z;
    public static final int resIdLowerZ0 = R.string.z0;
    /**
     * This is the last field of the class. Each entry needs a matching string resource, or the R
     * reference fails to compile.
     */
    public static final int resIdLowerZ1 = R.string.z1;
}
