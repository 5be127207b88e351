package com.bosch.myspin.disconnected;

/**
 * The ViewIds class wraps all needed view ID information of resources defined
 * by the Android resource system (aapt).
 */
public final class ViewIds {
    /**
     * Every value is read from the generated R class, so it is only valid for the APK it was built
     * with. A resource rebuild can renumber any entry. Never persist these IDs, send them across a
     * process or connection, or compare them with numbers stored earlier. Look them up at runtime,
     * for example with findViewById, against layouts inflated from the same build.
     */
    public static final int viewIdA = R.id.aa0;
    public static final int viewIdA0 = R.id.aa1;
    public static final int viewIdA1 = R.id.aa2;
    public static final int viewIdA2 = R.id.aa3;
    public static final int viewIdB = R.id.ab0;
    public static final int viewIdB0 = R.id.ab1;
    public static final int viewIdB1 = R.id.ab2;
    public static final int viewIdB2 = R.id.ab3;
    public static final int viewIdC = R.id.ac0;
    public static final int viewIdC0 = R.id.ac1;
    public static final int viewIdC1 = R.id.ac2;
    public static final int viewIdC2 = R.id.ac3;
    public static final int viewIdD = R.id.ad0;
    public static final int viewIdD0 = R.id.ad1;
    public static final int viewIdD1 = R.id.ad2;
    public static final int viewIdD2 = R.id.ad3;
    public static final int viewIdE = R.id.ae0;
    public static final int viewIdE0 = R.id.ae1;
    public static final int viewIdE1 = R.id.ae2;
    public static final int viewIdE2 = R.id.ae3;
    public static final int viewIdF = R.id.af0;
    public static final int viewIdF0 = R.id.af1;
    public static final int viewIdF1 = R.id.af2;
    public static final int viewIdF2 = R.id.af3;
    public static final int viewIdG = R.id.ag0;
    public static final int viewIdG0 = R.id.ag1;
    public static final int viewIdG1 = R.id.ag2;
    public static final int viewIdG2 = R.id.ag3;
    public static final int viewIdH = R.id.ah0;
    public static final int viewIdH0 = R.id.ah1;
    public static final int viewIdH1 = R.id.ah2;
    public static final int viewIdH2 = R.id.ah3;
    public static final int viewIdI = R.id.ai0;
    public static final int viewIdI0 = R.id.ai1;
    public static final int viewIdI1 = R.id.ai2;
    public static final int viewIdI2 = R.id.ai3;
    public static final int viewIdJ = R.id.aj0;
    public static final int viewIdJ0 = R.id.aj1;
    public static final int viewIdJ1 = R.id.aj2;
    public static final int viewIdJ2 = R.id.aj3;
    /**
     * From K onward, each upper-case group has only three fields: the base plus 0 and 1. There is
     * no K2 through Z2 here, so code that loops over a full set of four per letter must stop at J.
     */
    public static final int viewIdK = R.id.ak0;
    public static final int viewIdK0 = R.id.ak1;
    public static final int viewIdK1 = R.id.ak2;
    public static final int viewIdL = R.id.al0;
    public static final int viewIdL0 = R.id.al1;
    public static final int viewIdL1 = R.id.al2;
    public static final int viewIdM = R.id.am0;
    public static final int viewIdM0 = R.id.am1;
    public static final int viewIdM1 = R.id.am2;
    public static final int viewIdN = R.id.an0;
    public static final int viewIdN0 = R.id.an1;
    public static final int viewIdN1 = R.id.an2;
    public static final int viewIdO = R.id.ao0;
    public static final int viewIdO0 = R.id.ao1;
    public static final int viewIdO1 = R.id.ao2;
    public static final int viewIdP = R.id.ap0;
    public static final int viewIdP0 = R.id.ap1;
    public static final int viewIdP1 = R.id.ap2;
    public static final int viewIdQ = R.id.aq0;
    public static final int viewIdQ0 = R.id.aq1;
    public static final int viewIdQ1 = R.id.aq2;
    public static final int viewIdR = R.id.ar0;
    public static final int viewIdR0 = R.id.ar1;
    public static final int viewIdR1 = R.id.ar2;
    public static final int viewIdS = R.id.as0;
    public static final int viewIdS0 = R.id.as1;
    public static final int viewIdS1 = R.id.as2;
    public static final int viewIdT = R.id.at0;
    public static final int viewIdT0 = R.id.at1;
    public static final int viewIdT1 = R.id.at2;
    public static final int viewIdU = R.id.au0;
    public static final int viewIdU0 = R.id.au1;
    public static final int viewIdU1 = R.id.au2;
    public static final int viewIdV = R.id.av0;
    public static final int viewIdV0 = R.id.av1;
    public static final int viewIdV1 = R.id.av2;
    public static final int viewIdW = R.id.aw0;
    public static final int viewIdW0 = R.id.aw1;
    public static final int viewIdW1 = R.id.aw2;
    public static final int viewIdX = R.id.ax0;
    public static final int viewIdX0 = R.id.ax1;
    public static final int viewIdX1 = R.id.ax2;
    public static final int viewIdY = R.id.ay0;
    public static final int viewIdY0 = R.id.ay1;
    public static final int viewIdY1 = R.id.ay2;
    public static final int viewIdZ = R.id.az0;
    public static final int viewIdZ0 = R.id.az1;
    public static final int viewIdZ1 = R.id.az2;
    /**
     * Every lower-case group has four fields, from A to Z. This is unlike the upper-case groups
     * above, which drop to three at K.
     */
    public static final int viewIdLowerA = R.id.aa;
    /**
     * The lower-case A group is the only one whose numbered entries do not share the base name.
     * The base reads R.id.aa, while its numbered fields read R.id.aring0 to aring2. Renaming
     * either resource family breaks only this group.
     */
    public static final int viewIdLowerA0 = R.id.aring0;
    public static final int viewIdLowerA1 = R.id.aring1;
    public static final int viewIdLowerA2 = R.id.aring2;
    /**
     * From here to Z, each field name maps to the resource of the same letter and digit. For
     * example, viewIdLowerM1 reads R.id.m1.
     */
    public static final int viewIdLowerB = R.id.b;
    public static final int viewIdLowerB0 = R.id.b0;
    public static final int viewIdLowerB1 = R.id.b1;
    public static final int viewIdLowerB2 = R.id.b2;
    public static final int viewIdLowerC = R.id.c;
    public static final int viewIdLowerC0 = R.id.c0;
    public static final int viewIdLowerC1 = R.id.c1;
    public static final int viewIdLowerC2 = R.id.c2;
    public static final int viewIdLowerD = R.id.d;
    public static final int viewIdLowerD0 = R.id.d0;
    public static final int viewIdLowerD1 = R.id.d1;
    public static final int viewIdLowerD2 = R.id.d2;
    public static final int viewIdLowerE = R.id.e;
    public static final int viewIdLowerE0 = R.id.e0;
    public static final int viewIdLowerE1 = R.id.e1;
    public static final int viewIdLowerE2 = R.id.e2;
    public static final int viewIdLowerF = R.id.f;
    public static final int viewIdLowerF0 = R.id.f0;
    public static final int viewIdLowerF1 = R.id.f1;
    public static final int viewIdLowerF2 = R.id.f2;
    public static final int viewIdLowerG = R.id.g;
    public static final int viewIdLowerG0 = R.id.g0;
    public static final int viewIdLowerG1 = R.id.g1;
    public static final int viewIdLowerG2 = R.id.g2;
    public static final int viewIdLowerH = R.id.h;
    public static final int viewIdLowerH0 = R.id.h0;
    public static final int viewIdLowerH1 = R.id.h1;
    public static final int viewIdLowerH2 = R.id.h2;
    public static final int viewIdLowerI = R.id.i;
    public static final int viewIdLowerI0 = R.id.i0;
    public static final int viewIdLowerI1 = R.id.i1;
    public static final int viewIdLowerI2 = R.id.i2;
    public static final int viewIdLowerJ = R.id.j;
    public static final int viewIdLowerJ0 = R.id.j0;
    public static final int viewIdLowerJ1 = R.id.j1;
    public static final int viewIdLowerJ2 = R.id.j2;
    public static final int viewIdLowerK = R.id.k;
    public static final int viewIdLowerK0 = R.id.k0;
    public static final int viewIdLowerK1 = R.id.k1;
    public static final int viewIdLowerK2 = R.id.k2;
    public static final int viewIdLowerL = R.id.l;
    public static final int viewIdLowerL0 = R.id.l0;
    public static final int viewIdLowerL1 = R.id.l1;
    public static final int viewIdLowerL2 = R.id.l2;
    public static final int viewIdLowerM = R.id.m;
    public static final int viewIdLowerM0 = R.id.m0;
    public static final int viewIdLowerM1 = R.id.m1;
    public static final int viewIdLowerM2 = R.id.m2;
    public static final int viewIdLowerN = R.id.n;
    public static final int viewIdLowerN0 = R.id.n0;
    public static final int viewIdLowerN1 = R.id.n1;
    public static final int viewIdLowerN2 = R.id.n2;
    public static final int viewIdLowerO = R.id.o;
    public static final int viewIdLowerO0 = R.id.o0;
    public static final int viewIdLowerO1 = R.id.o1;
    public static final int viewIdLowerO2 = R.id.o2;
    public static final int viewIdLowerP = R.id.p;
    public static final int viewIdLowerP0 = R.id.p0;
    public static final int viewIdLowerP1 = R.id.p1;
    public static final int viewIdLowerP2 = R.id.p2;
    public static final int viewIdLowerQ = R.id.q;
    public static final int viewIdLowerQ0 = R.id.q0;
    public static final int viewIdLowerQ1 = R.id.q1;
    public static final int viewIdLowerQ2 = R.id.q2;
    public static final int viewIdLowerR = R.id.r;
    public static final int viewIdLowerR0 = R.id.r0;
    public static final int viewIdLowerR1 = R.id.r1;
    public static final int viewIdLowerR2 = R.id.r2;
    public static final int viewIdLowerS = R.id.s;
    public static final int viewIdLowerS0 = R.id.s0;
    public static final int viewIdLowerS1 = R.id.s1;
    public static final int viewIdLowerS2 = R.id.s2;
    public static final int viewIdLowerT = R.id.t;
    public static final int viewIdLowerT0 = R.id.t0;
    public static final int viewIdLowerT1 = R.id.t1;
    public static final int viewIdLowerT2 = R.id.t2;
    public static final int viewIdLowerU = R.id.u;
    public static final int viewIdLowerU0 = R.id.u0;
    public static final int viewIdLowerU1 = R.id.u1;
    public static final int viewIdLowerU2 = R.id.u2;
    public static final int viewIdLowerV = R.id.v;
    public static final int viewIdLowerV0 = R.id.v0;
    public static final int viewIdLowerV1 = R.id.v1;
    public static final int viewIdLowerV2 = R.id.v2;
    public static final int viewIdLowerW = R.id.w;
    public static final int viewIdLowerW0 = R.id.w0;
    public static final int viewIdLowerW1 = R.id.w1;
    public static final int viewIdLowerW2 = R.id.w2;
    public static final int viewIdLowerX = R.id.x;
    public static final int viewIdLowerX0 = R.id.x0;
    public static final int viewIdLowerX1 = R.id.x1;
    public static final int viewIdLowerX2 = R.id.x2;
    public static final int viewIdLowerY = R.id.y;
    public static final int viewIdLowerY0 = R.id.y0;
    public static final int viewIdLowerY1 = R.id.y1;
    public static final int viewIdLowerY2 = R.id.y2;
    public static final int viewIdLowerZ = R.id.z;
    public static final int viewIdLowerZ0 = R.id.z0;
    public static final int viewIdLowerZ1 = R.id.z1;
    /**
     * This is the last field of the class. Each field here needs a matching android:id in some
     * layout, or the R reference will not compile.
     */
    public static final int viewIdLowerZ2 = R.id.z2;
}
