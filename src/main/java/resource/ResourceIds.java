package resource;

/**
 * Holds only constants: int fields set from literals and int[] arrays, with no methods. Each int
 * field is static final and set from a literal, so javac copies its value into every class that
 * reads it. After changing a value, recompile every user, or those users keep the old number. The
 * int[] fields are final only as references, so any code can still overwrite their elements, and
 * every reader sees that write because all readers share the one array. Each array below keeps its
 * values in strictly ascending order, and the trailing _N comment on an entry is its index.
 * Inserting or removing an entry therefore shifts the index of every later entry. styleable_d has
 * length zero, so any index into it throws ArrayIndexOutOfBoundsException. The same value often
 * appears in several arrays; 0x7f04016c, for example, is in ten of them.
 */
public final class ResourceIds {

    // A symbols
    public static final int res_A0 = 6;
    /**
     * The int values are not unique, within a group or across groups, so a value can never be
     * mapped back to a single name. Here res_A1 and res_E hold the same 0.
     */
    public static final int res_A1 = 0;
    /**
     * Equal to res_E0 and res_O, which also hold 10; an equality test cannot tell these apart.
     */
    public static final int res_A2 = 10;
    /**
     * Equal to res_D2, res_H6, res_J0 and res_P1, all of which hold 15.
     */
    public static final int res_A3 = 15;
    /**
     * The same 2 as res_C1, res_G and res_n; a switch may use only one of these as a case label.
     */
    public static final int res_A4 = 2;
    public static final int res_A5 = 4;
    /**
     * The suffix-6 column rises by one per upper-case group, from A6 = 8 through Z6 = 33. A value
     * changed here no longer follows that step, but nothing in this file checks the step.
     */
    public static final int res_A6 = 8;
    /**
     * The suffix-7 column continues from z7 = 61 with 62, 63 and 64 at A7, B7 and C7. E7, F7 and
     * G7 hold 0, 1 and 2 instead.
     */
    public static final int res_A7 = 62;

    // B symbols
    public static final int res_B0 = 7;
    /**
     * The suffix-1 column rises by one per group from A1 = 0 up to W1 = 22, then starts again at
     * Y1 = 0 and Z1 = 1.
     */
    public static final int res_B1 = 1;
    public static final int res_B2 = 11;
    /**
     * C3 below is 19, so 17 and 18 sit between B3 and C3 in this column.
     */
    public static final int res_B3 = 16;
    public static final int res_B5 = 5;
    public static final int res_B6 = 9;
    public static final int res_B7 = 63;

    // C symbols
    public static final int res_C0 = 8;
    public static final int res_C1 = 2;
    public static final int res_C2 = 12;
    public static final int res_C3 = 19;
    public static final int res_C5 = 6;
    public static final int res_C6 = 10;
    /**
     * With A7 = 62 and B7 = 63, this closes the run of three upper-case suffix-7 values.
     */
    public static final int res_C7 = 64;

    // D symbols
    public static final int res_D0 = 9;
    public static final int res_D1 = 3;
    public static final int res_D2 = 15;
    public static final int res_D3 = 20;
    public static final int res_D5 = 7;
    public static final int res_D6 = 11;

    // E symbols
    public static final int res_E = 0;
    /**
     * The suffix-0 column rises by one per upper-case group, from A0 = 6 through Z0 = 31. E0 = 10
     * is the fifth step.
     */
    public static final int res_E0 = 10;
    public static final int res_E1 = 4;
    public static final int res_E2 = 16;
    public static final int res_E5 = 8;
    public static final int res_E6 = 12;
    /**
     * res_E7 and res_E both hold 0. Java rejects two equal case labels in one switch, so these two
     * cannot both label cases there.
     */
    public static final int res_E7 = 0;

    // F symbols
    public static final int res_F = 1;
    public static final int res_F0 = 11;
    public static final int res_F1 = 5;
    /**
     * The suffix-3 column restarts at 0 here after D3 = 20.
     */
    public static final int res_F3 = 0;
    public static final int res_F5 = 9;
    public static final int res_F6 = 13;
    /**
     * Equal to res_F, which is 1 as well.
     */
    public static final int res_F7 = 1;

    // G symbols
    public static final int res_G = 2;
    public static final int res_G0 = 12;
    public static final int res_G1 = 6;
    public static final int res_G2 = 0;
    public static final int res_G3 = 1;
    public static final int res_G6 = 14;
    /**
     * Equal to res_G, which is 2 as well. res_G2 = 0 and res_G3 = 1 in this group also match other
     * names.
     */
    public static final int res_G7 = 2;

    // H symbols
    public static final int res_H = 3;
    public static final int res_H0 = 13;
    public static final int res_H1 = 7;
    /**
     * res_H3 holds 2 while res_H holds 3, so the plain-letter name and the suffix-3 name differ
     * here.
     */
    public static final int res_H3 = 2;
    public static final int res_H6 = 15;

    // I symbols
    public static final int res_I = 4;
    public static final int res_I0 = 14;
    public static final int res_I1 = 8;
    public static final int res_I2 = 0;
    public static final int res_I6 = 16;

    // J symbols
    public static final int res_J = 5;
    public static final int res_J0 = 15;
    public static final int res_J1 = 9;
    public static final int res_J2 = 1;
    /**
     * res_J3 is 1, the same as res_J2 just above, and breaks the +1 step of the suffix-3 column
     * (H3 = 2, K3 = 2). Code that compares these two sees no difference.
     */
    public static final int res_J3 = 1;
    public static final int res_J6 = 17;

    // K symbols
    public static final int res_K = 6;
    public static final int res_K0 = 16;
    public static final int res_K1 = 10;
    /**
     * K3 is 2 like H3, so the suffix-3 run resumes from K3 with L3 = 3 and M3 = 4.
     */
    public static final int res_K3 = 2;
    public static final int res_K5 = 0;
    public static final int res_K6 = 18;

    // L symbols
    public static final int res_L = 7;
    public static final int res_L0 = 17;
    public static final int res_L1 = 11;
    public static final int res_L3 = 3;
    public static final int res_L4 = 0;
    public static final int res_L5 = 1;
    public static final int res_L6 = 19;

    // M symbols
    public static final int res_M = 8;
    public static final int res_M0 = 18;
    public static final int res_M1 = 12;
    public static final int res_M3 = 4;
    public static final int res_M4 = 1;
    public static final int res_M5 = 2;
    public static final int res_M6 = 20;

    // N symbols
    public static final int res_N = 9;
    public static final int res_N0 = 19;
    public static final int res_N1 = 13;
    public static final int res_N2 = 0;
    /**
     * N3 is 6 after M3 = 4, so 5 does not occur in this column between them.
     */
    public static final int res_N3 = 6;
    public static final int res_N4 = 2;
    public static final int res_N5 = 3;
    public static final int res_N6 = 21;

    // O symbols
    public static final int res_O = 10;
    public static final int res_O0 = 20;
    public static final int res_O1 = 14;
    public static final int res_O2 = 1;
    public static final int res_O3 = 7;
    public static final int res_O4 = 3;
    public static final int res_O5 = 4;
    public static final int res_O6 = 22;

    // P symbols
    public static final int res_P = 11;
    public static final int res_P0 = 21;
    public static final int res_P1 = 15;
    public static final int res_P2 = 2;
    public static final int res_P3 = 8;
    public static final int res_P4 = 4;
    public static final int res_P5 = 5;
    public static final int res_P6 = 23;

    // Q symbols
    public static final int res_Q0 = 22;
    public static final int res_Q1 = 16;
    public static final int res_Q3 = 9;
    public static final int res_Q5 = 6;
    public static final int res_Q6 = 24;

    // R symbols
    public static final int res_R0 = 23;
    public static final int res_R1 = 17;
    /**
     * R4 = 0 starts the upper-case suffix-4 run, which goes on S4 = 1, T4 = 2 ... Z4 = 8.
     */
    public static final int res_R4 = 0;
    public static final int res_R5 = 7;
    public static final int res_R6 = 25;

    // S symbols
    public static final int res_S0 = 24;
    public static final int res_S1 = 18;
    /**
     * The suffix-3 column restarts at 0 again here and runs to Z3 = 7.
     */
    public static final int res_S3 = 0;
    public static final int res_S4 = 1;
    public static final int res_S6 = 26;

    // T symbols
    public static final int res_T = 0;
    public static final int res_T0 = 25;
    public static final int res_T1 = 19;
    public static final int res_T3 = 1;
    public static final int res_T4 = 2;
    public static final int res_T6 = 27;

    // U symbols
    public static final int res_U = 1;
    public static final int res_U0 = 26;
    public static final int res_U1 = 20;
    public static final int res_U3 = 2;
    public static final int res_U4 = 3;
    public static final int res_U6 = 28;

    // V symbols
    public static final int res_V0 = 27;
    public static final int res_V1 = 21;
    public static final int res_V3 = 3;
    public static final int res_V4 = 4;
    public static final int res_V6 = 29;

    // W symbols
    public static final int res_W = 0;
    public static final int res_W0 = 28;
    public static final int res_W1 = 22;
    public static final int res_W3 = 4;
    public static final int res_W4 = 5;
    public static final int res_W6 = 30;

    // X symbols
    public static final int res_X = 1;
    public static final int res_X0 = 29;
    public static final int res_X3 = 5;
    public static final int res_X4 = 6;
    public static final int res_X6 = 31;

    // Y symbols
    public static final int res_Y = 2;
    public static final int res_Y0 = 30;
    /**
     * res_Y1 = 0 restarts the suffix-1 column after W1 = 22.
     */
    public static final int res_Y1 = 0;
    public static final int res_Y3 = 6;
    public static final int res_Y4 = 7;
    public static final int res_Y6 = 32;

    // Z symbols
    public static final int res_Z = 3;
    public static final int res_Z0 = 31;
    public static final int res_Z1 = 1;
    public static final int res_Z3 = 7;
    public static final int res_Z4 = 8;
    public static final int res_Z6 = 33;

    // a symbols
    public static final int res_a0 = 4;
    /**
     * a1 through f1 run 32 to 37, and g1 is 39, so no lower-case suffix-1 name holds 38.
     */
    public static final int res_a1 = 32;
    public static final int res_a4 = 8;
    public static final int res_a5 = 9;
    /**
     * The lower-case suffix-7 column runs 34 through 61 from a7 to z7. It jumps from u7 = 54 to v7
     * = 57, so 55 and 56 do not occur in it.
     */
    public static final int res_a7 = 34;

    // b symbols
    public static final int res_b0 = 5;
    public static final int res_b1 = 33;
    public static final int res_b4 = 9;
    public static final int res_b5 = 10;
    public static final int res_b7 = 35;

    // c symbols
    public static final int res_c0 = 6;
    public static final int res_c1 = 34;
    public static final int res_c5 = 11;
    /**
     * The lower-case suffix-6 column starts at 0 here and rises by one through m6 = 10. It then
     * skips to n6 = 12 and o6 = 14.
     */
    public static final int res_c6 = 0;
    public static final int res_c7 = 36;

    // d symbols
    public static final int res_d0 = 7;
    public static final int res_d1 = 35;
    public static final int res_d5 = 12;
    public static final int res_d6 = 1;
    public static final int res_d7 = 37;

    // e symbols
    public static final int res_e0 = 8;
    public static final int res_e1 = 36;
    public static final int res_e4 = 0;
    public static final int res_e5 = 13;
    public static final int res_e6 = 2;
    public static final int res_e7 = 38;

    // f symbols
    public static final int res_f0 = 9;
    public static final int res_f1 = 37;
    public static final int res_f4 = 1;
    public static final int res_f6 = 3;
    public static final int res_f7 = 39;

    // g symbols
    public static final int res_g0 = 10;
    public static final int res_g1 = 39;
    public static final int res_g4 = 2;
    public static final int res_g6 = 4;
    public static final int res_g7 = 40;

    // h symbols
    public static final int res_h0 = 11;
    public static final int res_h1 = 40;
    public static final int res_h6 = 5;
    public static final int res_h7 = 41;

    // i symbols
    public static final int res_i0 = 12;
    public static final int res_i1 = 41;
    public static final int res_i6 = 6;
    public static final int res_i7 = 42;

    // j symbols
    public static final int res_j0 = 13;
    /**
     * res_j3 and res_j4 are both 0; they match each other and res_l3.
     */
    public static final int res_j3 = 0;
    /**
     * Same value as res_j3 directly above.
     */
    public static final int res_j4 = 0;
    public static final int res_j6 = 7;
    public static final int res_j7 = 43;

    // k symbols
    public static final int res_k0 = 14;
    public static final int res_k1 = 0;
    public static final int res_k4 = 1;
    public static final int res_k6 = 8;
    public static final int res_k7 = 44;

    // l symbols
    public static final int res_l = 0;
    public static final int res_l0 = 15;
    public static final int res_l1 = 1;
    /**
     * res_l3 is 0, the same as res_l at the head of this group.
     */
    public static final int res_l3 = 0;
    public static final int res_l6 = 9;
    public static final int res_l7 = 45;

    // m symbols
    public static final int res_m = 1;
    public static final int res_m0 = 16;
    public static final int res_m1 = 2;
    /**
     * res_m3 is 1, the same as res_m.
     */
    public static final int res_m3 = 1;
    public static final int res_m4 = 0;
    public static final int res_m6 = 10;
    public static final int res_m7 = 46;

    // n symbols
    public static final int res_n = 2;
    public static final int res_n0 = 17;
    public static final int res_n1 = 3;
    /**
     * res_n2 and res_n5 are both 0, so within this group they are interchangeable by value.
     */
    public static final int res_n2 = 0;
    /**
     * res_n3 = 2 is the same as res_n, the plain-letter name of this group.
     */
    public static final int res_n3 = 2;
    public static final int res_n4 = 1;
    public static final int res_n5 = 0;
    public static final int res_n6 = 12;
    public static final int res_n7 = 47;

    // o symbols
    public static final int res_o = 3;
    public static final int res_o0 = 18;
    public static final int res_o1 = 4;
    public static final int res_o2 = 1;
    /**
     * res_o3 = 3 is the same as res_o.
     */
    public static final int res_o3 = 3;
    public static final int res_o6 = 14;
    public static final int res_o7 = 48;

    // p symbols
    public static final int res_p = 4;
    public static final int res_p0 = 19;
    public static final int res_p1 = 5;
    public static final int res_p3 = 4;
    public static final int res_p4 = 0;
    public static final int res_p7 = 49;

    // q symbols
    public static final int res_q = 5;
    public static final int res_q0 = 20;
    public static final int res_q1 = 6;
    /**
     * res_q2 and res_q6 are both 0.
     */
    public static final int res_q2 = 0;
    public static final int res_q3 = 5;
    public static final int res_q4 = 1;
    /**
     * The suffix-6 column restarts at 0 here. It rises again through s6 = 0 ... z6 = 7, so q6 and
     * s6 are equal.
     */
    public static final int res_q6 = 0;
    public static final int res_q7 = 50;

    // r symbols
    public static final int res_r = 6;
    public static final int res_r2 = 1;
    /**
     * From j3 = 0 onward, the lower-case suffix-3 values rise by one per group through z3 = 14. r3
     * = 6 fits that run.
     */
    public static final int res_r3 = 6;
    public static final int res_r4 = 2;
    public static final int res_r7 = 51;

    // s symbols
    public static final int res_s = 7;
    public static final int res_s2 = 2;
    public static final int res_s3 = 7;
    public static final int res_s6 = 0;
    public static final int res_s7 = 52;

    // t symbols
    public static final int res_t1 = 0;
    public static final int res_t2 = 3;
    public static final int res_t3 = 8;
    /**
     * res_t1, res_t4 and res_t5 all hold 0, so none of them can be told apart from the others by
     * value.
     */
    public static final int res_t4 = 0;
    /**
     * Third 0 in this group, after res_t1 and res_t4.
     */
    public static final int res_t5 = 0;
    public static final int res_t6 = 1;
    public static final int res_t7 = 53;

    // u symbols
    public static final int res_u0 = 0;
    public static final int res_u1 = 1;
    public static final int res_u2 = 4;
    public static final int res_u3 = 9;
    /**
     * res_u4 = 1 is the same as res_u1.
     */
    public static final int res_u4 = 1;
    public static final int res_u6 = 2;
    public static final int res_u7 = 54;

    // v symbols
    public static final int res_v = 0;
    public static final int res_v0 = 1;
    public static final int res_v2 = 5;
    public static final int res_v3 = 10;
    public static final int res_v4 = 2;
    public static final int res_v6 = 3;
    /**
     * v7 = 57 follows u7 = 54; the column then continues w7 = 58 through z7 = 61.
     */
    public static final int res_v7 = 57;

    // w symbols
    public static final int res_w = 1;
    public static final int res_w0 = 2;
    public static final int res_w1 = 0;
    public static final int res_w2 = 6;
    public static final int res_w3 = 11;
    /**
     * res_w5 and res_w1 are both 0.
     */
    public static final int res_w5 = 0;
    public static final int res_w6 = 4;
    public static final int res_w7 = 58;

    // x symbols
    public static final int res_x = 2;
    public static final int res_x0 = 3;
    public static final int res_x1 = 1;
    public static final int res_x2 = 7;
    public static final int res_x3 = 12;
    /**
     * res_x5 and res_x1 are both 1.
     */
    public static final int res_x5 = 1;
    public static final int res_x6 = 5;
    public static final int res_x7 = 59;

    // y symbols
    public static final int res_y0 = 4;
    public static final int res_y1 = 2;
    public static final int res_y2 = 8;
    public static final int res_y3 = 13;
    public static final int res_y4 = 0;
    /**
     * res_y5 is 2, the same as res_y1.
     */
    public static final int res_y5 = 2;
    public static final int res_y6 = 6;
    public static final int res_y7 = 60;

    // z symbols
    public static final int res_z0 = 5;
    public static final int res_z2 = 9;
    public static final int res_z3 = 14;
    public static final int res_z4 = 1;
    public static final int res_z5 = 3;
    public static final int res_z6 = 7;
    /**
     * z7 = 61 is the last lower-case suffix-7 value. The column continues at A7 = 62.
     */
    public static final int res_z7 = 61;

    // styleable a symbols
    public static final int[] styleable_a = {
            0x7f040041,  // styleable_a_0
            0x7f040048,  // styleable_a_1
            0x7f040049,  // styleable_a_2
            0x7f040100,  // styleable_a_3
            0x7f040101,  // styleable_a_4
            0x7f040102,  // styleable_a_5
            0x7f040103,  // styleable_a_6
            0x7f040104,  // styleable_a_7
            0x7f040105,  // styleable_a_8
            0x7f04013b,  // styleable_a_9
            0x7f04014b,  // styleable_a_10
            0x7f04014c,  // styleable_a_11
            0x7f04016c,  // styleable_a_12
            0x7f0401d3,  // styleable_a_13
            0x7f0401da,  // styleable_a_14
            0x7f0401e0,  // styleable_a_15
            0x7f0401e1,  // styleable_a_16
            0x7f0401e5,  // styleable_a_17
            0x7f0401f2,  // styleable_a_18
            0x7f040207,  // styleable_a_19
            0x7f04027a,  // styleable_a_20
            0x7f0402d5,  // styleable_a_21
            0x7f040303,  // styleable_a_22
            0x7f04030a,  // styleable_a_23
            0x7f04030b,  // styleable_a_24
            0x7f04036c,  // styleable_a_25
            0x7f040370,  // styleable_a_26
            0x7f0403e0,  // styleable_a_27
            0x7f0403ed   // styleable_a_28
    };

    // styleable b symbols
    public static final int[] styleable_b = {
            0x010100b3   // styleable_b_0
    };

    // styleable c symbols
    public static final int[] styleable_c = {
            0x0101013f   // styleable_c_0
    };

    // styleable d symbols
    public static final int[] styleable_d = {};

    // styleable e symbols
    public static final int[] styleable_e = {
            0x7f040041,  // styleable_e_0
            0x7f040048,  // styleable_e_1
            0x7f0400c3,  // styleable_e_2
            0x7f0401d3,  // styleable_e_3
            0x7f040370,  // styleable_e_4
            0x7f0403ed   // styleable_e_5
    };

    // styleable f symbols
    public static final int[] styleable_f = {
            0x7f040182,  // styleable_f_0
            0x7f0401f8   // styleable_f_1
    };

    // styleable g symbols
    public static final int[] styleable_g = {
            0x010100f2,  // styleable_g_0
            0x7f04007b,  // styleable_g_1
            0x7f04007c,  // styleable_g_2
            0x7f04026f,  // styleable_g_3
            0x7f040270,  // styleable_g_4
            0x7f0402d1,  // styleable_g_5
            0x7f040344,  // styleable_g_6
            0x7f040346   // styleable_g_7
    };

    // styleable h symbols
    public static final int[] styleable_h = {
            0x0101011c,  // styleable_h_0
            0x01010194,  // styleable_h_1
            0x01010195,  // styleable_h_2
            0x01010196,  // styleable_h_3
            0x0101030c,  // styleable_h_4
            0x0101030d   // styleable_h_5
    };

    // styleable i symbols
    public static final int[] styleable_i = {
            0x010100d0,  // styleable_i_0
            0x01010199   // styleable_i_1
    };

    // styleable j symbols
    public static final int[] styleable_j = {
            0x01010199,  // styleable_j_0
            0x01010449,  // styleable_j_1
            0x0101044a,  // styleable_j_2
            0x0101044b   // styleable_j_3
    };

    // styleable k symbols
    public static final int[] styleable_k = {
            0x010100d4,  // styleable_k_0
            0x0101048f,  // styleable_k_1
            0x01010540,  // styleable_k_2
            0x7f04016c,  // styleable_k_3
            0x7f040183,  // styleable_k_4
            0x7f040265,  // styleable_k_5
            0x7f040266,  // styleable_k_6
            0x7f040362   // styleable_k_7
    };

    // styleable t symbols
    public static final int[] styleable_t = {
            0x7f04035c,  // styleable_t_0
            0x7f04035d,  // styleable_t_1
            0x7f04035f,  // styleable_t_2
            0x7f040360   // styleable_t_3
    };

    // styleable u symbols
    public static final int[] styleable_u = {
            0x7f040262,  // styleable_u_0
            0x7f040263,  // styleable_u_1
            0x7f040264   // styleable_u_2
    };

    // styleable y symbols
    public static final int[] styleable_y = {
            0x01010119,  // styleable_y_0
            0x7f040353,  // styleable_y_1
            0x7f0403de,  // styleable_y_2
            0x7f0403df   // styleable_y_3
    };

    // styleable z symbols
    public static final int[] styleable_z = {
            0x01010142,  // styleable_z_0
            0x7f0403da,  // styleable_z_1
            0x7f0403db,  // styleable_z_2
            0x7f0403dc   // styleable_z_3
    };

    // styleable A symbols
    public static final int[] styleable_A = {
            0x01010034,  // styleable_A_0
            0x0101016d,  // styleable_A_1
            0x0101016e,  // styleable_A_2
            0x0101016f,  // styleable_A_3
            0x01010170,  // styleable_A_4
            0x01010392,  // styleable_A_5
            0x01010393   // styleable_A_6
    };

    // styleable B symbols
    public static final int[] styleable_B = {
            0x01010034,  // styleable_B_0
            0x7f04003b,  // styleable_B_1
            0x7f04003c,  // styleable_B_2
            0x7f04003d,  // styleable_B_3
            0x7f04003e,  // styleable_B_4
            0x7f04003f,  // styleable_B_5
            0x7f040159,  // styleable_B_6
            0x7f04015a,  // styleable_B_7
            0x7f04015b,  // styleable_B_8
            0x7f04015c,  // styleable_B_9
            0x7f04015e,  // styleable_B_10
            0x7f04015f,  // styleable_B_11
            0x7f040160,  // styleable_B_12
            0x7f040161,  // styleable_B_13
            0x7f040170,  // styleable_B_14
            0x7f0401a0,  // styleable_B_15
            0x7f0401bf,  // styleable_B_16
            0x7f0401c8,  // styleable_B_17
            0x7f040221,  // styleable_B_18
            0x7f040268,  // styleable_B_19
            0x7f040399,  // styleable_B_20
            0x7f0403ca   // styleable_B_21
    };

    // styleable C symbols
    public static final int[] styleable_C = {
            0x01010057,  // styleable_C_0
            0x010100ae,  // styleable_C_1
            0x7f040000,  // styleable_C_2
            0x7f040001,  // styleable_C_3
            0x7f040002,  // styleable_C_4
            0x7f040003,  // styleable_C_5
            0x7f040004,  // styleable_C_6
            0x7f040005,  // styleable_C_7
            0x7f040006,  // styleable_C_8
            0x7f040007,  // styleable_C_9
            0x7f040008,  // styleable_C_10
            0x7f040009,  // styleable_C_11
            0x7f04000a,  // styleable_C_12
            0x7f04000b,  // styleable_C_13
            0x7f04000c,  // styleable_C_14
            0x7f04000e,  // styleable_C_15
            0x7f04000f,  // styleable_C_16
            0x7f040010,  // styleable_C_17
            0x7f040011,  // styleable_C_18
            0x7f040012,  // styleable_C_19
            0x7f040013,  // styleable_C_20
            0x7f040014,  // styleable_C_21
            0x7f040015,  // styleable_C_22
            0x7f040016,  // styleable_C_23
            0x7f040017,  // styleable_C_24
            0x7f040018,  // styleable_C_25
            0x7f040019,  // styleable_C_26
            0x7f04001a,  // styleable_C_27
            0x7f04001b,  // styleable_C_28
            0x7f04001c,  // styleable_C_29
            0x7f04001d,  // styleable_C_30
            0x7f04001e,  // styleable_C_31
            0x7f04001f,  // styleable_C_32
            0x7f040020,  // styleable_C_33
            0x7f040024,  // styleable_C_34
            0x7f040028,  // styleable_C_35
            0x7f040029,  // styleable_C_36
            0x7f04002a,  // styleable_C_37
            0x7f04002b,  // styleable_C_38
            0x7f04003a,  // styleable_C_39
            0x7f040062,  // styleable_C_40
            0x7f040074,  // styleable_C_41
            0x7f040075,  // styleable_C_42
            0x7f040076,  // styleable_C_43
            0x7f040077,  // styleable_C_44
            0x7f040078,  // styleable_C_45
            0x7f04007e,  // styleable_C_46
            0x7f04007f,  // styleable_C_47
            0x7f04008f,  // styleable_C_48
            0x7f040099,  // styleable_C_49
            0x7f0400d0,  // styleable_C_50
            0x7f0400d1,  // styleable_C_51
            0x7f0400d2,  // styleable_C_52
            0x7f0400d4,  // styleable_C_53
            0x7f0400d5,  // styleable_C_54
            0x7f0400d6,  // styleable_C_55
            0x7f0400d7,  // styleable_C_56
            0x7f0400e8,  // styleable_C_57
            0x7f0400ea,  // styleable_C_58
            0x7f0400f5,  // styleable_C_59
            0x7f04010f,  // styleable_C_60
            0x7f040148,  // styleable_C_61
            0x7f040149,  // styleable_C_62
            0x7f04014a,  // styleable_C_63
            0x7f04014e,  // styleable_C_64
            0x7f040153,  // styleable_C_65
            0x7f040165,  // styleable_C_66
            0x7f040166,  // styleable_C_67
            0x7f040169,  // styleable_C_68
            0x7f04016a,  // styleable_C_69
            0x7f04016b,  // styleable_C_70
            0x7f0401e0,  // styleable_C_71
            0x7f0401f0,  // styleable_C_72
            0x7f04026b,  // styleable_C_73
            0x7f04026c,  // styleable_C_74
            0x7f04026d,  // styleable_C_75
            0x7f04026e,  // styleable_C_76
            0x7f040271,  // styleable_C_77
            0x7f040272,  // styleable_C_78
            0x7f040273,  // styleable_C_79
            0x7f040274,  // styleable_C_80
            0x7f040275,  // styleable_C_81
            0x7f040276,  // styleable_C_82
            0x7f040277,  // styleable_C_83
            0x7f040278,  // styleable_C_84
            0x7f040279,  // styleable_C_85
            0x7f0402ed,  // styleable_C_86
            0x7f0402ee,  // styleable_C_87
            0x7f0402ef,  // styleable_C_88
            0x7f040302,  // styleable_C_89
            0x7f040304,  // styleable_C_90
            0x7f04030f,  // styleable_C_91
            0x7f040311,  // styleable_C_92
            0x7f040312,  // styleable_C_93
            0x7f040313,  // styleable_C_94
            0x7f040330,  // styleable_C_95
            0x7f040331,  // styleable_C_96
            0x7f040332,  // styleable_C_97
            0x7f040333,  // styleable_C_98
            0x7f040350,  // styleable_C_99
            0x7f040351,  // styleable_C_100
            0x7f040377,  // styleable_C_101
            0x7f0403b0,  // styleable_C_102
            0x7f0403b2,  // styleable_C_103
            0x7f0403b3,  // styleable_C_104
            0x7f0403b4,  // styleable_C_105
            0x7f0403b6,  // styleable_C_106
            0x7f0403b7,  // styleable_C_107
            0x7f0403b8,  // styleable_C_108
            0x7f0403b9,  // styleable_C_109
            0x7f0403bf,  // styleable_C_110
            0x7f0403c0,  // styleable_C_111
            0x7f0403ef,  // styleable_C_112
            0x7f0403f0,  // styleable_C_113
            0x7f0403f2,  // styleable_C_114
            0x7f0403f3,  // styleable_C_115
            0x7f040411,  // styleable_C_116
            0x7f04041a,  // styleable_C_117
            0x7f04041b,  // styleable_C_118
            0x7f04041c,  // styleable_C_119
            0x7f04041d,  // styleable_C_120
            0x7f04041e,  // styleable_C_121
            0x7f04041f,  // styleable_C_122
            0x7f040420,  // styleable_C_123
            0x7f040421,  // styleable_C_124
            0x7f040422,  // styleable_C_125
            0x7f040423   // styleable_C_126
    };

    // styleable D symbols
    public static final int[] styleable_D = {
            0x7f040042,  // styleable_D_0
            0x7f04004c,  // styleable_D_1
            0x7f04004d,  // styleable_D_2
            0x7f04004f,  // styleable_D_3
            0x7f040050,  // styleable_D_4
            0x7f040051,  // styleable_D_5
            0x7f0401e2,  // styleable_D_6
            0x7f0401e3,  // styleable_D_7
            0x7f0402a8,  // styleable_D_8
            0x7f0402db,  // styleable_D_9
            0x7f04040f,  // styleable_D_10
            0x7f040410   // styleable_D_11
    };

    // styleable Q symbols
    public static final int[] styleable_Q = {
            0x01010139,  // styleable_Q_0
            0x7f0401d8,  // styleable_Q_1
            0x7f0401f3,  // styleable_Q_2
            0x7f0402b2,  // styleable_Q_3
            0x7f04033d,  // styleable_Q_4
            0x7f04033f,  // styleable_Q_5
            0x7f0403fb,  // styleable_Q_6
            0x7f0403fe,  // styleable_Q_7
            0x7f040400   // styleable_Q_8
    };

    // styleable R symbols
    public static final int[] styleable_R = {
            0x7f04004a,  // styleable_R_0
            0x7f04016c,  // styleable_R_1
            0x7f040194,  // styleable_R_2
            0x7f040195,  // styleable_R_3
            0x7f040196,  // styleable_R_4
            0x7f040197,  // styleable_R_5
            0x7f040198,  // styleable_R_6
            0x7f0401db,  // styleable_R_7
            0x7f0402d4,  // styleable_R_8
            0x7f0402e6,  // styleable_R_9
            0x7f0402e8,  // styleable_R_10
            0x7f0402e9   // styleable_R_11
    };

    // styleable S symbols
    public static final int[] styleable_S = {
            0x01010140,  // styleable_S_0
            0x7f040201   // styleable_S_1
    };

    // styleable V symbols
    public static final int[] styleable_V = {
            0x0101011f,  // styleable_V_0
            0x01010120,  // styleable_V_1
            0x01010440,  // styleable_V_2
            0x7f04004a,  // styleable_V_3
            0x7f040058,  // styleable_V_4
            0x7f040059,  // styleable_V_5
            0x7f04005a,  // styleable_V_6
            0x7f04005b,  // styleable_V_7
            0x7f04005c,  // styleable_V_8
            0x7f04005e,  // styleable_V_9
            0x7f04005f,  // styleable_V_10
            0x7f040060,  // styleable_V_11
            0x7f0401ce,  // styleable_V_12
            0x7f04027d,  // styleable_V_13
            0x7f04027e,  // styleable_V_14
            0x7f04027f,  // styleable_V_15
            0x7f0402e6,  // styleable_V_16
            0x7f0402e8,  // styleable_V_17
            0x7f0402e9,  // styleable_V_18
            0x7f0402ec,  // styleable_V_19
            0x7f040337,  // styleable_V_20
            0x7f04033a   // styleable_V_21
    };

    // styleable r0 symbols
    public static final int[] styleable_r0 = {
            0x7f04002c   // styleable_r0_0
    };

    // styleable s0 symbols
    public static final int[] styleable_s0 = {
            0x0101013f,  // styleable_s0_0
            0x01010140,  // styleable_s0_1
            0x7f040082,  // styleable_s0_2
            0x7f040083,  // styleable_s0_3
            0x7f040084,  // styleable_s0_4
            0x7f040086,  // styleable_s0_5
            0x7f040087,  // styleable_s0_6
            0x7f040088,  // styleable_s0_7
            0x7f040106,  // styleable_s0_8
            0x7f040107,  // styleable_s0_9
            0x7f040109,  // styleable_s0_10
            0x7f04010a,  // styleable_s0_11
            0x7f04010c   // styleable_s0_12
    };

    // styleable t0 symbols
    public static final int[] styleable_t0 = {
            0x01010034,  // styleable_t0_0
            0x01010095,  // styleable_t0_1
            0x01010098,  // styleable_t0_2
            0x010100ab,  // styleable_t0_3
            0x0101011f,  // styleable_t0_4
            0x0101014f,  // styleable_t0_5
            0x010101e5,  // styleable_t0_6
            0x7f040092,  // styleable_t0_7
            0x7f040093,  // styleable_t0_8
            0x7f040097,  // styleable_t0_9
            0x7f040098,  // styleable_t0_10
            0x7f04009a,  // styleable_t0_11
            0x7f04009b,  // styleable_t0_12
            0x7f04009c,  // styleable_t0_13
            0x7f04009e,  // styleable_t0_14
            0x7f04009f,  // styleable_t0_15
            0x7f0400a0,  // styleable_t0_16
            0x7f0400a1,  // styleable_t0_17
            0x7f0400a2,  // styleable_t0_18
            0x7f0400a3,  // styleable_t0_19
            0x7f0400a4,  // styleable_t0_20
            0x7f0400a9,  // styleable_t0_21
            0x7f0400aa,  // styleable_t0_22
            0x7f0400ab,  // styleable_t0_23
            0x7f0400ad,  // styleable_t0_24
            0x7f0400bc,  // styleable_t0_25
            0x7f0400bd,  // styleable_t0_26
            0x7f0400be,  // styleable_t0_27
            0x7f0400bf,  // styleable_t0_28
            0x7f0400c0,  // styleable_t0_29
            0x7f0400c1,  // styleable_t0_30
            0x7f0400c2,  // styleable_t0_31
            0x7f04017a,  // styleable_t0_32
            0x7f0401d9,  // styleable_t0_33
            0x7f0401e6,  // styleable_t0_34
            0x7f0401ea,  // styleable_t0_35
            0x7f04031a,  // styleable_t0_36
            0x7f040337,  // styleable_t0_37
            0x7f04033a,  // styleable_t0_38
            0x7f040341,  // styleable_t0_39
            0x7f0403c1,  // styleable_t0_40
            0x7f0403cb   // styleable_t0_41
    };

    // styleable j1 symbols
    public static final int[] styleable_j1 = {
            0x7f040091,  // styleable_j1_0
            0x7f0400a5,  // styleable_j1_1
            0x7f0400a6,  // styleable_j1_2
            0x7f0400a7,  // styleable_j1_3
            0x7f040335,  // styleable_j1_4
            0x7f040347,  // styleable_j1_5
            0x7f040348   // styleable_j1_6
    };

    // styleable r1 symbols
    public static final int[] styleable_r1 = {
            0x7f0401f4,  // styleable_r1_0
            0x7f0401f6,  // styleable_r1_1
            0x7f0401f7   // styleable_r1_2
    };

    // styleable s1 symbols
    public static final int[] styleable_s1 = {
            0x7f0400b8,  // styleable_s1_0
            0x7f0400bb   // styleable_s1_1
    };

    // styleable v1 symbols
    public static final int[] styleable_v1 = {
            0x7f0400b9,  // styleable_v1_0
            0x7f04029c,  // styleable_v1_1
            0x7f040336   // styleable_v1_2
    };

    // styleable z1 symbols
    public static final int[] styleable_z1 = {
            0x7f0400c7,  // styleable_z1_0
            0x7f0400c8,  // styleable_z1_1
            0x7f0400c9,  // styleable_z1_2
            0x7f04010d,  // styleable_z1_3
            0x7f040185,  // styleable_z1_4
            0x7f040186,  // styleable_z1_5
            0x7f040187,  // styleable_z1_6
            0x7f040188,  // styleable_z1_7
            0x7f040189,  // styleable_z1_8
            0x7f04018a,  // styleable_z1_9
            0x7f04018b,  // styleable_z1_10
            0x7f04018c,  // styleable_z1_11
            0x7f040193,  // styleable_z1_12
            0x7f0401ca,  // styleable_z1_13
            0x7f0402ab,  // styleable_z1_14
            0x7f04032b,  // styleable_z1_15
            0x7f04032d,  // styleable_z1_16
            0x7f040363,  // styleable_z1_17
            0x7f0403e0,  // styleable_z1_18
            0x7f0403e2,  // styleable_z1_19
            0x7f0403e3,  // styleable_z1_20
            0x7f0403ea,  // styleable_z1_21
            0x7f0403ee   // styleable_z1_22
    };

    // styleable X1 symbols
    public static final int[] styleable_X1 = {
            0x7f04022a,  // styleable_X1_0
            0x7f04022b   // styleable_X1_1
    };

    // styleable a2 symbols
    public static final int[] styleable_a2 = {
            0x010101a5,  // styleable_a2_0
            0x0101031f,  // styleable_a2_1
            0x01010647,  // styleable_a2_2
            0x7f04002d,  // styleable_a2_3
            0x7f04021d   // styleable_a2_4
    };

    // styleable b2 symbols
    public static final int[] styleable_b2 = {
            0x01010107,  // styleable_b2_0
            0x7f040079,  // styleable_b2_1
            0x7f040080,  // styleable_b2_2
            0x7f040081   // styleable_b2_3
    };

    // styleable c2 symbols
    public static final int[] styleable_c2 = {
            0x010100c4,  // styleable_c2_0
            0x010100d0,  // styleable_c2_1
            0x010100dc,  // styleable_c2_2
            0x010100f4,  // styleable_c2_3
            0x010100f5,  // styleable_c2_4
            0x010100f7,  // styleable_c2_5
            0x010100f8,  // styleable_c2_6
            0x010100f9,  // styleable_c2_7
            0x010100fa,  // styleable_c2_8
            0x0101011f,  // styleable_c2_9
            0x01010120,  // styleable_c2_10
            0x0101013f,  // styleable_c2_11
            0x01010140,  // styleable_c2_12
            0x0101031f,  // styleable_c2_13
            0x01010320,  // styleable_c2_14
            0x01010321,  // styleable_c2_15
            0x01010322,  // styleable_c2_16
            0x01010323,  // styleable_c2_17
            0x01010324,  // styleable_c2_18
            0x01010325,  // styleable_c2_19
            0x01010326,  // styleable_c2_20
            0x01010327,  // styleable_c2_21
            0x01010328,  // styleable_c2_22
            0x010103b5,  // styleable_c2_23
            0x010103b6,  // styleable_c2_24
            0x010103fa,  // styleable_c2_25
            0x01010440,  // styleable_c2_26
            0x7f040030,  // styleable_c2_27
            0x7f040053,  // styleable_c2_28
            0x7f040054,  // styleable_c2_29
            0x7f040055,  // styleable_c2_30
            0x7f04008b,  // styleable_c2_31
            0x7f0400fc,  // styleable_c2_32
            0x7f040158,  // styleable_c2_33
            0x7f0401ab,  // styleable_c2_34
            0x7f0401ac,  // styleable_c2_35
            0x7f0401ad,  // styleable_c2_36
            0x7f0401ae,  // styleable_c2_37
            0x7f0401af,  // styleable_c2_38
            0x7f0401b0,  // styleable_c2_39
            0x7f0401b1,  // styleable_c2_40
            0x7f0401b2,  // styleable_c2_41
            0x7f0401b3,  // styleable_c2_42
            0x7f0401b4,  // styleable_c2_43
            0x7f0401b5,  // styleable_c2_44
            0x7f0401b6,  // styleable_c2_45
            0x7f0401b7,  // styleable_c2_46
            0x7f0401b9,  // styleable_c2_47
            0x7f0401ba,  // styleable_c2_48
            0x7f0401bb,  // styleable_c2_49
            0x7f0401bc,  // styleable_c2_50
            0x7f0401bd,  // styleable_c2_51
            0x7f04022c,  // styleable_c2_52
            0x7f04022d,  // styleable_c2_53
            0x7f04022e,  // styleable_c2_54
            0x7f04022f,  // styleable_c2_55
            0x7f040230,  // styleable_c2_56
            0x7f040231,  // styleable_c2_57
            0x7f040232,  // styleable_c2_58
            0x7f040233,  // styleable_c2_59
            0x7f040234,  // styleable_c2_60
            0x7f040235,  // styleable_c2_61
            0x7f040236,  // styleable_c2_62
            0x7f040237,  // styleable_c2_63
            0x7f040238,  // styleable_c2_64
            0x7f040239,  // styleable_c2_65
            0x7f04023a,  // styleable_c2_66
            0x7f04023b,  // styleable_c2_67
            0x7f04023c,  // styleable_c2_68
            0x7f04023d,  // styleable_c2_69
            0x7f04023e,  // styleable_c2_70
            0x7f04023f,  // styleable_c2_71
            0x7f040240,  // styleable_c2_72
            0x7f040241,  // styleable_c2_73
            0x7f040242,  // styleable_c2_74
            0x7f040243,  // styleable_c2_75
            0x7f040244,  // styleable_c2_76
            0x7f040245,  // styleable_c2_77
            0x7f040246,  // styleable_c2_78
            0x7f040247,  // styleable_c2_79
            0x7f040248,  // styleable_c2_80
            0x7f040249,  // styleable_c2_81
            0x7f04024a,  // styleable_c2_82
            0x7f04024b,  // styleable_c2_83
            0x7f04024c,  // styleable_c2_84
            0x7f04024d,  // styleable_c2_85
            0x7f04024e,  // styleable_c2_86
            0x7f04024f,  // styleable_c2_87
            0x7f040250,  // styleable_c2_88
            0x7f040251,  // styleable_c2_89
            0x7f040252,  // styleable_c2_90
            0x7f040253,  // styleable_c2_91
            0x7f040254,  // styleable_c2_92
            0x7f040255,  // styleable_c2_93
            0x7f040257,  // styleable_c2_94
            0x7f040258,  // styleable_c2_95
            0x7f040259,  // styleable_c2_96
            0x7f04025a,  // styleable_c2_97
            0x7f04025b,  // styleable_c2_98
            0x7f04025c,  // styleable_c2_99
            0x7f04025d,  // styleable_c2_100
            0x7f04025e,  // styleable_c2_101
            0x7f0402cb,  // styleable_c2_102
            0x7f0402cc,  // styleable_c2_103
            0x7f0402f5,  // styleable_c2_104
            0x7f0402fc,  // styleable_c2_105
            0x7f040404,  // styleable_c2_106
            0x7f040406,  // styleable_c2_107
            0x7f040412   // styleable_c2_108
    };

    // styleable d2 symbols
    public static final int[] styleable_d2 = {
            0x010100c4,  // styleable_d2_0
            0x010100d5,  // styleable_d2_1
            0x010100d6,  // styleable_d2_2
            0x010100d7,  // styleable_d2_3
            0x010100d8,  // styleable_d2_4
            0x010100d9,  // styleable_d2_5
            0x010100dc,  // styleable_d2_6
            0x0101011f,  // styleable_d2_7
            0x01010120,  // styleable_d2_8
            0x0101013f,  // styleable_d2_9
            0x01010140,  // styleable_d2_10
            0x010103b3,  // styleable_d2_11
            0x010103b4,  // styleable_d2_12
            0x01010440,  // styleable_d2_13
            0x7f040053,  // styleable_d2_14
            0x7f040054,  // styleable_d2_15
            0x7f040055,  // styleable_d2_16
            0x7f04008b,  // styleable_d2_17
            0x7f0400f9,  // styleable_d2_18
            0x7f0400fc,  // styleable_d2_19
            0x7f0401ab,  // styleable_d2_20
            0x7f0401ac,  // styleable_d2_21
            0x7f0401ad,  // styleable_d2_22
            0x7f0401ae,  // styleable_d2_23
            0x7f0401af,  // styleable_d2_24
            0x7f0401b0,  // styleable_d2_25
            0x7f0401b1,  // styleable_d2_26
            0x7f0401b2,  // styleable_d2_27
            0x7f0401b3,  // styleable_d2_28
            0x7f0401b4,  // styleable_d2_29
            0x7f0401b5,  // styleable_d2_30
            0x7f0401b6,  // styleable_d2_31
            0x7f0401b7,  // styleable_d2_32
            0x7f0401b9,  // styleable_d2_33
            0x7f0401ba,  // styleable_d2_34
            0x7f0401bb,  // styleable_d2_35
            0x7f0401bc,  // styleable_d2_36
            0x7f0401bd,  // styleable_d2_37
            0x7f040224,  // styleable_d2_38
            0x7f04022c,  // styleable_d2_39
            0x7f04022d,  // styleable_d2_40
            0x7f04022e,  // styleable_d2_41
            0x7f04022f,  // styleable_d2_42
            0x7f040230,  // styleable_d2_43
            0x7f040231,  // styleable_d2_44
            0x7f040232,  // styleable_d2_45
            0x7f040233,  // styleable_d2_46
            0x7f040234,  // styleable_d2_47
            0x7f040235,  // styleable_d2_48
            0x7f040236,  // styleable_d2_49
            0x7f040237,  // styleable_d2_50
            0x7f040238,  // styleable_d2_51
            0x7f040239,  // styleable_d2_52
            0x7f04023a,  // styleable_d2_53
            0x7f04023b,  // styleable_d2_54
            0x7f04023c,  // styleable_d2_55
            0x7f04023d,  // styleable_d2_56
            0x7f04023e,  // styleable_d2_57
            0x7f04023f,  // styleable_d2_58
            0x7f040240,  // styleable_d2_59
            0x7f040241,  // styleable_d2_60
            0x7f040242,  // styleable_d2_61
            0x7f040243,  // styleable_d2_62
            0x7f040244,  // styleable_d2_63
            0x7f040245,  // styleable_d2_64
            0x7f040246,  // styleable_d2_65
            0x7f040247,  // styleable_d2_66
            0x7f040248,  // styleable_d2_67
            0x7f040249,  // styleable_d2_68
            0x7f04024a,  // styleable_d2_69
            0x7f04024b,  // styleable_d2_70
            0x7f04024c,  // styleable_d2_71
            0x7f04024d,  // styleable_d2_72
            0x7f04024e,  // styleable_d2_73
            0x7f04024f,  // styleable_d2_74
            0x7f040250,  // styleable_d2_75
            0x7f040251,  // styleable_d2_76
            0x7f040252,  // styleable_d2_77
            0x7f040253,  // styleable_d2_78
            0x7f040254,  // styleable_d2_79
            0x7f040255,  // styleable_d2_80
            0x7f040257,  // styleable_d2_81
            0x7f040258,  // styleable_d2_82
            0x7f040259,  // styleable_d2_83
            0x7f04025a,  // styleable_d2_84
            0x7f04025b,  // styleable_d2_85
            0x7f04025c,  // styleable_d2_86
            0x7f04025d,  // styleable_d2_87
            0x7f04025e,  // styleable_d2_88
            0x7f040261   // styleable_d2_89
    };

    // styleable e2 symbols
    public static final int[] styleable_e2 = {
            0x7f0400fe,  // styleable_e2_0
            0x7f040300   // styleable_e2_1
    };

    // styleable f2 symbols
    public static final int[] styleable_f2 = {
            0x010100c4,  // styleable_f2_0
            0x010100d0,  // styleable_f2_1
            0x010100dc,  // styleable_f2_2
            0x010100f4,  // styleable_f2_3
            0x010100f5,  // styleable_f2_4
            0x010100f7,  // styleable_f2_5
            0x010100f8,  // styleable_f2_6
            0x010100f9,  // styleable_f2_7
            0x010100fa,  // styleable_f2_8
            0x0101011f,  // styleable_f2_9
            0x01010120,  // styleable_f2_10
            0x0101013f,  // styleable_f2_11
            0x01010140,  // styleable_f2_12
            0x010101b5,  // styleable_f2_13
            0x010101b6,  // styleable_f2_14
            0x0101031f,  // styleable_f2_15
            0x01010320,  // styleable_f2_16
            0x01010321,  // styleable_f2_17
            0x01010322,  // styleable_f2_18
            0x01010323,  // styleable_f2_19
            0x01010324,  // styleable_f2_20
            0x01010325,  // styleable_f2_21
            0x01010326,  // styleable_f2_22
            0x01010327,  // styleable_f2_23
            0x01010328,  // styleable_f2_24
            0x010103b5,  // styleable_f2_25
            0x010103b6,  // styleable_f2_26
            0x010103fa,  // styleable_f2_27
            0x01010440,  // styleable_f2_28
            0x7f040030,  // styleable_f2_29
            0x7f040053,  // styleable_f2_30
            0x7f040054,  // styleable_f2_31
            0x7f040055,  // styleable_f2_32
            0x7f04008b,  // styleable_f2_33
            0x7f0400fc,  // styleable_f2_34
            0x7f040147,  // styleable_f2_35
            0x7f040158,  // styleable_f2_36
            0x7f0401ab,  // styleable_f2_37
            0x7f0401ac,  // styleable_f2_38
            0x7f0401ad,  // styleable_f2_39
            0x7f0401ae,  // styleable_f2_40
            0x7f0401af,  // styleable_f2_41
            0x7f0401b0,  // styleable_f2_42
            0x7f0401b1,  // styleable_f2_43
            0x7f0401b2,  // styleable_f2_44
            0x7f0401b3,  // styleable_f2_45
            0x7f0401b4,  // styleable_f2_46
            0x7f0401b5,  // styleable_f2_47
            0x7f0401b6,  // styleable_f2_48
            0x7f0401b7,  // styleable_f2_49
            0x7f0401b9,  // styleable_f2_50
            0x7f0401ba,  // styleable_f2_51
            0x7f0401bb,  // styleable_f2_52
            0x7f0401bc,  // styleable_f2_53
            0x7f0401bd,  // styleable_f2_54
            0x7f04022c,  // styleable_f2_55
            0x7f04022d,  // styleable_f2_56
            0x7f04022e,  // styleable_f2_57
            0x7f04022f,  // styleable_f2_58
            0x7f040230,  // styleable_f2_59
            0x7f040231,  // styleable_f2_60
            0x7f040232,  // styleable_f2_61
            0x7f040233,  // styleable_f2_62
            0x7f040234,  // styleable_f2_63
            0x7f040235,  // styleable_f2_64
            0x7f040236,  // styleable_f2_65
            0x7f040237,  // styleable_f2_66
            0x7f040238,  // styleable_f2_67
            0x7f040239,  // styleable_f2_68
            0x7f04023a,  // styleable_f2_69
            0x7f04023b,  // styleable_f2_70
            0x7f04023c,  // styleable_f2_71
            0x7f04023d,  // styleable_f2_72
            0x7f04023e,  // styleable_f2_73
            0x7f04023f,  // styleable_f2_74
            0x7f040240,  // styleable_f2_75
            0x7f040241,  // styleable_f2_76
            0x7f040242,  // styleable_f2_77
            0x7f040243,  // styleable_f2_78
            0x7f040244,  // styleable_f2_79
            0x7f040245,  // styleable_f2_80
            0x7f040246,  // styleable_f2_81
            0x7f040247,  // styleable_f2_82
            0x7f040248,  // styleable_f2_83
            0x7f040249,  // styleable_f2_84
            0x7f04024a,  // styleable_f2_85
            0x7f04024b,  // styleable_f2_86
            0x7f04024c,  // styleable_f2_87
            0x7f04024d,  // styleable_f2_88
            0x7f04024e,  // styleable_f2_89
            0x7f04024f,  // styleable_f2_90
            0x7f040250,  // styleable_f2_91
            0x7f040251,  // styleable_f2_92
            0x7f040252,  // styleable_f2_93
            0x7f040253,  // styleable_f2_94
            0x7f040254,  // styleable_f2_95
            0x7f040255,  // styleable_f2_96
            0x7f040257,  // styleable_f2_97
            0x7f040258,  // styleable_f2_98
            0x7f040259,  // styleable_f2_99
            0x7f04025a,  // styleable_f2_100
            0x7f04025b,  // styleable_f2_101
            0x7f04025c,  // styleable_f2_102
            0x7f04025d,  // styleable_f2_103
            0x7f04025e,  // styleable_f2_104
            0x7f0402cb,  // styleable_f2_105
            0x7f0402cc,  // styleable_f2_106
            0x7f0402f5,  // styleable_f2_107
            0x7f0402fc,  // styleable_f2_108
            0x7f040404,  // styleable_f2_109
            0x7f040406   // styleable_f2_110
    };

    // styleable g2 symbols
    public static final int[] styleable_g2 = {
            0x7f04021c,  // styleable_g2_0
            0x7f040361   // styleable_g2_1
    };

    // styleable h2 symbols
    public static final int[] styleable_h2 = {
            0x010100b3,  // styleable_h2_0
            0x7f040227,  // styleable_h2_1
            0x7f040228,  // styleable_h2_2
            0x7f040229,  // styleable_h2_3
            0x7f040256,  // styleable_h2_4
            0x7f04025f,  // styleable_h2_5
            0x7f040260   // styleable_h2_6
    };

    // styleable i2 symbols
    public static final int[] styleable_i2 = {
            0x7f040039,  // styleable_i2_0
            0x7f040135,  // styleable_i2_1
            0x7f040136,  // styleable_i2_2
            0x7f040137,  // styleable_i2_3
            0x7f040138,  // styleable_i2_4
            0x7f040139,  // styleable_i2_5
            0x7f04013a,  // styleable_i2_6
            0x7f04013c,  // styleable_i2_7
            0x7f04013d   // styleable_i2_8
    };

    // styleable j2 symbols
    public static final int[] styleable_j2 = {
            0x7f040035,  // styleable_j2_0
            0x7f040036,  // styleable_j2_1
            0x7f040052,  // styleable_j2_2
            0x7f0400cf,  // styleable_j2_3
            0x7f04015d,  // styleable_j2_4
            0x7f0401cd,  // styleable_j2_5
            0x7f04034f,  // styleable_j2_6
            0x7f0403ce   // styleable_j2_7
    };

    // styleable k2 symbols
    public static final int[] styleable_k2 = {
            0x7f04016c   // styleable_k2_0
    };

    // styleable l2 symbols
    public static final int[] styleable_l2 = {
            0x7f0400c6,  // styleable_l2_0
            0x7f04016c,  // styleable_l2_1
            0x7f04018d,  // styleable_l2_2
            0x7f0401d9,  // styleable_l2_3
            0x7f040341,  // styleable_l2_4
            0x7f040345   // styleable_l2_5
    };

    // styleable m2 symbols
    public static final int[] styleable_m2 = {
            0x7f040056,  // styleable_m2_0
            0x7f040057   // styleable_m2_1
    };

    // styleable p2 symbols
    public static final int[] styleable_p2 = {
            0x0101000e,  // styleable_p2_0
            0x7f04004a,  // styleable_p2_1
            0x7f04004b,  // styleable_p2_2
            0x7f040061,  // styleable_p2_3
            0x7f04016c,  // styleable_p2_4
            0x7f04017a,  // styleable_p2_5
            0x7f040199,  // styleable_p2_6
            0x7f04019a,  // styleable_p2_7
            0x7f0401d9,  // styleable_p2_8
            0x7f0401e4,  // styleable_p2_9
            0x7f0402aa,  // styleable_p2_10
            0x7f040309,  // styleable_p2_11
            0x7f04031a,  // styleable_p2_12
            0x7f040337,  // styleable_p2_13
            0x7f04033a,  // styleable_p2_14
            0x7f040341,  // styleable_p2_15
            0x7f04040c   // styleable_p2_16
    };

    // styleable F2 symbols
    public static final int[] styleable_F2 = {
            0x7f040056   // styleable_F2_0
    };

    // styleable H2 symbols
    public static final int[] styleable_H2 = {
            0x7f040212,  // styleable_H2_0
            0x7f040269   // styleable_H2_1
    };

    // styleable K2 symbols
    public static final int[] styleable_K2 = {
            0x7f0401c0,  // styleable_K2_0
            0x7f0401c1,  // styleable_K2_1
            0x7f0401c2,  // styleable_K2_2
            0x7f0401c3,  // styleable_K2_3
            0x7f0401c4,  // styleable_K2_4
            0x7f0401c5,  // styleable_K2_5
            0x7f0401c6   // styleable_K2_6
    };

    // styleable L2 symbols
    public static final int[] styleable_L2 = {
            0x01010532,  // styleable_L2_0
            0x01010533,  // styleable_L2_1
            0x0101053f,  // styleable_L2_2
            0x0101056f,  // styleable_L2_3
            0x01010570,  // styleable_L2_4
            0x7f0401be,  // styleable_L2_5
            0x7f0401c7,  // styleable_L2_6
            0x7f0401c8,  // styleable_L2_7
            0x7f0401c9,  // styleable_L2_8
            0x7f04040b   // styleable_L2_9
    };

    // styleable M2 symbols
    public static final int[] styleable_M2 = {
            0x01010109,  // styleable_M2_0
            0x01010200,  // styleable_M2_1
            0x7f0401cb   // styleable_M2_2
    };

    // styleable Q2 symbols
    public static final int[] styleable_Q2 = {
            0x01010003,  // styleable_Q2_0
            0x010100d0,  // styleable_Q2_1
            0x010100d1   // styleable_Q2_2
    };

    // styleable R2 symbols
    public static final int[] styleable_R2 = {
            0x01010003,  // styleable_R2_0
            0x010100d1   // styleable_R2_1
    };

    // styleable S2 symbols
    public static final int[] styleable_S2 = {
            0x0101019d,  // styleable_S2_0
            0x0101019e,  // styleable_S2_1
            0x010101a1,  // styleable_S2_2
            0x010101a2,  // styleable_S2_3
            0x010101a3,  // styleable_S2_4
            0x010101a4,  // styleable_S2_5
            0x01010201,  // styleable_S2_6
            0x0101020b,  // styleable_S2_7
            0x01010510,  // styleable_S2_8
            0x01010511,  // styleable_S2_9
            0x01010512,  // styleable_S2_10
            0x01010513   // styleable_S2_11
    };

    // styleable T2 symbols
    public static final int[] styleable_T2 = {
            0x010101a5,  // styleable_T2_0
            0x01010514   // styleable_T2_1
    };

    // styleable U2 symbols
    public static final int[] styleable_U2 = {
            0x7f04002f,  // styleable_U2_0
            0x7f040073,  // styleable_U2_1
            0x7f04010e,  // styleable_U2_2
            0x7f040132,  // styleable_U2_3
            0x7f0402e4,  // styleable_U2_4
            0x7f040327,  // styleable_U2_5
            0x7f040328,  // styleable_U2_6
            0x7f040329,  // styleable_U2_7
            0x7f040414   // styleable_U2_8
    };

    // styleable V2 symbols
    public static final int[] styleable_V2 = {
            0x7f04027d,  // styleable_V2_0
            0x7f04027e,  // styleable_V2_1
            0x7f04027f,  // styleable_V2_2
            0x7f0402e6,  // styleable_V2_3
            0x7f0402e8,  // styleable_V2_4
            0x7f0402e9,  // styleable_V2_5
            0x7f0402ec   // styleable_V2_6
    };

    // styleable W2 symbols
    public static final int[] styleable_W2 = {
            0x0101031f,  // styleable_W2_0
            0x01010320,  // styleable_W2_1
            0x01010321,  // styleable_W2_2
            0x01010322,  // styleable_W2_3
            0x01010323,  // styleable_W2_4
            0x01010324,  // styleable_W2_5
            0x01010325,  // styleable_W2_6
            0x01010326,  // styleable_W2_7
            0x01010327,  // styleable_W2_8
            0x01010328,  // styleable_W2_9
            0x010103fa,  // styleable_W2_10
            0x01010440,  // styleable_W2_11
            0x7f040134,  // styleable_W2_12
            0x7f0401cc,  // styleable_W2_13
            0x7f0402cb,  // styleable_W2_14
            0x7f0402cd,  // styleable_W2_15
            0x7f040404,  // styleable_W2_16
            0x7f040406   // styleable_W2_17
    };

    // styleable X2 symbols
    public static final int[] styleable_X2 = {
            0x0101031f,  // styleable_X2_0
            0x01010322,  // styleable_X2_1
            0x01010323,  // styleable_X2_2
            0x01010324,  // styleable_X2_3
            0x01010325,  // styleable_X2_4
            0x01010326,  // styleable_X2_5
            0x01010327,  // styleable_X2_6
            0x01010328,  // styleable_X2_7
            0x010103fa,  // styleable_X2_8
            0x01010440,  // styleable_X2_9
            0x7f040134,  // styleable_X2_10
            0x7f0401cc,  // styleable_X2_11
            0x7f0402cb,  // styleable_X2_12
            0x7f0402cd,  // styleable_X2_13
            0x7f040404,  // styleable_X2_14
            0x7f040406,  // styleable_X2_15
            0x7f040416,  // styleable_X2_16
            0x7f040417,  // styleable_X2_17
            0x7f040418,  // styleable_X2_18
            0x7f040419   // styleable_X2_19
    };

    // styleable Y2 symbols
    public static final int[] styleable_Y2 = {
            0x7f040134,  // styleable_Y2_0
            0x7f040158,  // styleable_Y2_1
            0x7f0401cc,  // styleable_Y2_2
            0x7f04021a,  // styleable_Y2_3
            0x7f0402cd,  // styleable_Y2_4
            0x7f0402f5,  // styleable_Y2_5
            0x7f0402f7,  // styleable_Y2_6
            0x7f0402f8,  // styleable_Y2_7
            0x7f0402f9,  // styleable_Y2_8
            0x7f0402fa,  // styleable_Y2_9
            0x7f040349,  // styleable_Y2_10
            0x7f040404   // styleable_Y2_11
    };

    // styleable Z2 symbols
    public static final int[] styleable_Z2 = {
            0x0101031f,  // styleable_Z2_0
            0x01010322,  // styleable_Z2_1
            0x01010323,  // styleable_Z2_2
            0x01010324,  // styleable_Z2_3
            0x01010325,  // styleable_Z2_4
            0x01010326,  // styleable_Z2_5
            0x01010327,  // styleable_Z2_6
            0x01010328,  // styleable_Z2_7
            0x010103fa,  // styleable_Z2_8
            0x01010440,  // styleable_Z2_9
            0x7f040134,  // styleable_Z2_10
            0x7f0401cc,  // styleable_Z2_11
            0x7f0402cb,  // styleable_Z2_12
            0x7f0402cd,  // styleable_Z2_13
            0x7f040404,  // styleable_Z2_14
            0x7f040406,  // styleable_Z2_15
            0x7f040415,  // styleable_Z2_16
            0x7f040416,  // styleable_Z2_17
            0x7f040417,  // styleable_Z2_18
            0x7f040418   // styleable_Z2_19
    };

    // styleable a3 symbols
    public static final int[] styleable_a3 = {
            0x7f0401cc,  // styleable_a3_0
            0x7f0402cd,  // styleable_a3_1
            0x7f0402ce,  // styleable_a3_2
            0x7f0402cf,  // styleable_a3_3
            0x7f0402dd,  // styleable_a3_4
            0x7f0402df,  // styleable_a3_5
            0x7f0402e0,  // styleable_a3_6
            0x7f040408,  // styleable_a3_7
            0x7f040409,  // styleable_a3_8
            0x7f04040a   // styleable_a3_9
    };

    // styleable b3 symbols
    public static final int[] styleable_b3 = {
            0x010100c4,  // styleable_b3_0
            0x010100f4,  // styleable_b3_1
            0x010100f5,  // styleable_b3_2
            0x010100f7,  // styleable_b3_3
            0x010100f8,  // styleable_b3_4
            0x010100f9,  // styleable_b3_5
            0x010100fa,  // styleable_b3_6
            0x010103b5,  // styleable_b3_7
            0x010103b6,  // styleable_b3_8
            0x7f040053,  // styleable_b3_9
            0x7f040054,  // styleable_b3_10
            0x7f040055,  // styleable_b3_11
            0x7f04008b,  // styleable_b3_12
            0x7f0400fc,  // styleable_b3_13
            0x7f04022c,  // styleable_b3_14
            0x7f04022d,  // styleable_b3_15
            0x7f04022e,  // styleable_b3_16
            0x7f04022f,  // styleable_b3_17
            0x7f040230,  // styleable_b3_18
            0x7f040231,  // styleable_b3_19
            0x7f040232,  // styleable_b3_20
            0x7f040233,  // styleable_b3_21
            0x7f040234,  // styleable_b3_22
            0x7f040235,  // styleable_b3_23
            0x7f040236,  // styleable_b3_24
            0x7f040237,  // styleable_b3_25
            0x7f040238,  // styleable_b3_26
            0x7f040239,  // styleable_b3_27
            0x7f04023a,  // styleable_b3_28
            0x7f04023b,  // styleable_b3_29
            0x7f04023c,  // styleable_b3_30
            0x7f04023d,  // styleable_b3_31
            0x7f04023e,  // styleable_b3_32
            0x7f04023f,  // styleable_b3_33
            0x7f040240,  // styleable_b3_34
            0x7f040241,  // styleable_b3_35
            0x7f040242,  // styleable_b3_36
            0x7f040243,  // styleable_b3_37
            0x7f040244,  // styleable_b3_38
            0x7f040245,  // styleable_b3_39
            0x7f040246,  // styleable_b3_40
            0x7f040247,  // styleable_b3_41
            0x7f040248,  // styleable_b3_42
            0x7f040249,  // styleable_b3_43
            0x7f04024a,  // styleable_b3_44
            0x7f04024c,  // styleable_b3_45
            0x7f04024d,  // styleable_b3_46
            0x7f04024e,  // styleable_b3_47
            0x7f04024f,  // styleable_b3_48
            0x7f040250,  // styleable_b3_49
            0x7f040251,  // styleable_b3_50
            0x7f040252,  // styleable_b3_51
            0x7f040253,  // styleable_b3_52
            0x7f040254,  // styleable_b3_53
            0x7f040255,  // styleable_b3_54
            0x7f040257,  // styleable_b3_55
            0x7f040258,  // styleable_b3_56
            0x7f040259,  // styleable_b3_57
            0x7f04025a,  // styleable_b3_58
            0x7f04025b,  // styleable_b3_59
            0x7f04025c,  // styleable_b3_60
            0x7f04025d,  // styleable_b3_61
            0x7f04025e,  // styleable_b3_62
            0x7f0402a9,  // styleable_b3_63
            0x7f0402ad,  // styleable_b3_64
            0x7f0402b1,  // styleable_b3_65
            0x7f0402b5   // styleable_b3_66
    };

    // styleable c3 symbols
    public static final int[] styleable_c3 = {
            0x010100af,  // styleable_c3_0
            0x010100c4,  // styleable_c3_1
            0x01010126,  // styleable_c3_2
            0x01010127,  // styleable_c3_3
            0x01010128,  // styleable_c3_4
            0x7f04014c,  // styleable_c3_5
            0x7f040151,  // styleable_c3_6
            0x7f0402ae,  // styleable_c3_7
            0x7f040340   // styleable_c3_8
    };

    // styleable d3 symbols
    public static final int[] styleable_d3 = {
            0x010100b3,  // styleable_d3_0
            0x010100f4,  // styleable_d3_1
            0x010100f5,  // styleable_d3_2
            0x01010181   // styleable_d3_3
    };

    // styleable e3 symbols
    public static final int[] styleable_e3 = {
            0x7f0401f1,  // styleable_e3_0
            0x7f0401f5   // styleable_e3_1
    };

    // styleable f3 symbols
    public static final int[] styleable_f3 = {
            0x010102ac,  // styleable_f3_0
            0x010102ad   // styleable_f3_1
    };

    // styleable g3 symbols
    public static final int[] styleable_g3 = {
            0x7f040043,  // styleable_g3_0
            0x7f040044,  // styleable_g3_1
            0x7f040045,  // styleable_g3_2
            0x7f040046   // styleable_g3_3
    };

    // styleable h3 symbols
    public static final int[] styleable_h3 = {
            0x7f040280,  // styleable_h3_0
            0x7f040281,  // styleable_h3_1
            0x7f040282,  // styleable_h3_2
            0x7f040283,  // styleable_h3_3
            0x7f040284,  // styleable_h3_4
            0x7f040285   // styleable_h3_5
    };

    // styleable i3 symbols
    public static final int[] styleable_i3 = {
            0x01010220   // styleable_i3_0
    };

    // styleable k3 symbols
    public static final int[] styleable_k3 = {
            0x010100d4,  // styleable_k3_0
            0x010101b7,  // styleable_k3_1
            0x010101b8,  // styleable_k3_2
            0x010101b9,  // styleable_k3_3
            0x010101ba,  // styleable_k3_4
            0x010101e5,  // styleable_k3_5
            0x7f04004a,  // styleable_k3_6
            0x7f04004b,  // styleable_k3_7
            0x7f040116,  // styleable_k3_8
            0x7f04016c,  // styleable_k3_9
            0x7f0401e5,  // styleable_k3_10
            0x7f0401e7,  // styleable_k3_11
            0x7f0401e8,  // styleable_k3_12
            0x7f0401e9,  // styleable_k3_13
            0x7f0401eb,  // styleable_k3_14
            0x7f0401ec,  // styleable_k3_15
            0x7f04031a,  // styleable_k3_16
            0x7f040337,  // styleable_k3_17
            0x7f04033a,  // styleable_k3_18
            0x7f040364,  // styleable_k3_19
            0x7f040365   // styleable_k3_20
    };

    // styleable E3 symbols
    public static final int[] styleable_E3 = {
            0x7f040090,  // styleable_E3_0
            0x7f040335,  // styleable_E3_1
            0x7f040348   // styleable_E3_2
    };

    // styleable I3 symbols
    public static final int[] styleable_I3 = {
            0x0101020d,  // styleable_I3_0
            0x7f04013e,  // styleable_I3_1
            0x7f04013f,  // styleable_I3_2
            0x7f040140,  // styleable_I3_3
            0x7f040141,  // styleable_I3_4
            0x7f0402da,  // styleable_I3_5
            0x7f040310,  // styleable_I3_6
            0x7f040424,  // styleable_I3_7
            0x7f040425,  // styleable_I3_8
            0x7f040426   // styleable_I3_9
    };

    // styleable R3 symbols
    public static final int[] styleable_R3 = {
            0x010101b7,  // styleable_R3_0
            0x010101b8,  // styleable_R3_1
            0x010101b9,  // styleable_R3_2
            0x010101ba,  // styleable_R3_3
            0x7f0401ff,  // styleable_R3_4
            0x7f04020b,  // styleable_R3_5
            0x7f04020c,  // styleable_R3_6
            0x7f040213,  // styleable_R3_7
            0x7f040214,  // styleable_R3_8
            0x7f040218   // styleable_R3_9
    };

    // styleable c4 symbols
    public static final int[] styleable_c4 = {
            0x010101e5,  // styleable_c4_0
            0x7f040085,  // styleable_c4_1
            0x7f040092,  // styleable_c4_2
            0x7f040094,  // styleable_c4_3
            0x7f040095,  // styleable_c4_4
            0x7f040096,  // styleable_c4_5
            0x7f040097,  // styleable_c4_6
            0x7f04031a,  // styleable_c4_7
            0x7f040337,  // styleable_c4_8
            0x7f04033a,  // styleable_c4_9
            0x7f04035e,  // styleable_c4_10
            0x7f040364,  // styleable_c4_11
            0x7f040365   // styleable_c4_12
    };

    // styleable d4 symbols
    public static final int[] styleable_d4 = {
            0x7f040080,  // styleable_d4_0
            0x7f04008a,  // styleable_d4_1
            0x7f04040d   // styleable_d4_2
    };

    // styleable h4 symbols
    public static final int[] styleable_h4 = {
            0x7f04014d,  // styleable_h4_0
            0x7f04014f,  // styleable_h4_1
            0x7f040150,  // styleable_h4_2
            0x7f040152,  // styleable_h4_3
            0x7f040222   // styleable_h4_4
    };

    // styleable i4 symbols
    public static final int[] styleable_i4 = {
            0x7f040080,  // styleable_i4_0
            0x7f04040d   // styleable_i4_1
    };

    // styleable l4 symbols
    public static final int[] styleable_l4 = {
            0x7f040337,  // styleable_l4_0
            0x7f04033a   // styleable_l4_1
    };

    // styleable o4 symbols
    public static final int[] styleable_o4 = {
            0x010104b6,  // styleable_o4_0
            0x0101057f,  // styleable_o4_1
            0x7f040268   // styleable_o4_2
    };

    // styleable s4 symbols
    public static final int[] styleable_s4 = {
            0x01010034,  // styleable_s4_0
            0x0101057f,  // styleable_s4_1
            0x7f040268   // styleable_s4_2
    };

    // styleable w4 symbols
    public static final int[] styleable_w4 = {
            0x7f0400ba,  // styleable_w4_0
            0x7f04021b   // styleable_w4_1
    };

    // styleable x4 symbols
    public static final int[] styleable_x4 = {
            0x7f0402d4,  // styleable_x4_0
            0x7f04036d,  // styleable_x4_1
            0x7f0403e1   // styleable_x4_2
    };

    // styleable B4 symbols
    public static final int[] styleable_B4 = {
            0x0101000e,  // styleable_B4_0
            0x010100d0,  // styleable_B4_1
            0x01010194,  // styleable_B4_2
            0x010101de,  // styleable_B4_3
            0x010101df,  // styleable_B4_4
            0x010101e0   // styleable_B4_5
    };

    // styleable C4 symbols
    public static final int[] styleable_C4 = {
            0x01010002,  // styleable_C4_0
            0x0101000e,  // styleable_C4_1
            0x010100d0,  // styleable_C4_2
            0x01010106,  // styleable_C4_3
            0x01010194,  // styleable_C4_4
            0x010101de,  // styleable_C4_5
            0x010101df,  // styleable_C4_6
            0x010101e1,  // styleable_C4_7
            0x010101e2,  // styleable_C4_8
            0x010101e3,  // styleable_C4_9
            0x010101e4,  // styleable_C4_10
            0x010101e5,  // styleable_C4_11
            0x0101026f,  // styleable_C4_12
            0x7f04000d,  // styleable_C4_13
            0x7f040021,  // styleable_C4_14
            0x7f040023,  // styleable_C4_15
            0x7f04002e,  // styleable_C4_16
            0x7f0400ff,  // styleable_C4_17
            0x7f0401eb,  // styleable_C4_18
            0x7f0401ec,  // styleable_C4_19
            0x7f0402dc,  // styleable_C4_20
            0x7f04033e,  // styleable_C4_21
            0x7f0403f5   // styleable_C4_22
    };

    // styleable D4 symbols
    public static final int[] styleable_D4 = {
            0x010100ae,  // styleable_D4_0
            0x0101012c,  // styleable_D4_1
            0x0101012d,  // styleable_D4_2
            0x0101012e,  // styleable_D4_3
            0x0101012f,  // styleable_D4_4
            0x01010130,  // styleable_D4_5
            0x01010131,  // styleable_D4_6
            0x7f040308,  // styleable_D4_7
            0x7f040366   // styleable_D4_8
    };

    // styleable E4 symbols
    public static final int[] styleable_E4 = {
            0x7f0402b6,  // styleable_E4_0
            0x7f0402b7,  // styleable_E4_1
            0x7f0402b8,  // styleable_E4_2
            0x7f0402b9,  // styleable_E4_3
            0x7f0402ba,  // styleable_E4_4
            0x7f0402bb   // styleable_E4_5
    };

    // styleable F4 symbols
    public static final int[] styleable_F4 = {
            0x7f040030,  // styleable_F4_0
            0x7f040158,  // styleable_F4_1
            0x7f0402ca,  // styleable_F4_2
            0x7f0402cc,  // styleable_F4_3
            0x7f0402f5,  // styleable_F4_4
            0x7f040404   // styleable_F4_5
    };

    // styleable G4 symbols
    public static final int[] styleable_G4 = {
            0x7f0402de,  // styleable_G4_0
            0x7f0402e1   // styleable_G4_1
    };

    // styleable H4 symbols
    public static final int[] styleable_H4 = {
            0x7f040033,  // styleable_H4_0
            0x7f040133,  // styleable_H4_1
            0x7f040224,  // styleable_H4_2
            0x7f0402bc,  // styleable_H4_3
            0x7f0402cb,  // styleable_H4_4
            0x7f040342   // styleable_H4_5
    };

    // styleable I4 symbols
    public static final int[] styleable_I4 = {
            0x7f040142,  // styleable_I4_0
            0x7f040225   // styleable_I4_1
    };

    // styleable J4 symbols
    public static final int[] styleable_J4 = {
            0x7f040396,  // styleable_J4_0
            0x7f040397,  // styleable_J4_1
            0x7f040398   // styleable_J4_2
    };

    // styleable K4 symbols
    public static final int[] styleable_K4 = {
            0x01010155,  // styleable_K4_0
            0x01010159,  // styleable_K4_1
            0x010101a5,  // styleable_K4_2
            0x7f04027c,  // styleable_K4_3
            0x7f040337   // styleable_K4_4
    };

    // styleable Q4 symbols
    public static final int[] styleable_Q4 = {
            0x7f04004a,  // styleable_Q4_0
            0x7f04016c,  // styleable_Q4_1
            0x7f0401fd,  // styleable_Q4_2
            0x7f0401fe,  // styleable_Q4_3
            0x7f040203,  // styleable_Q4_4
            0x7f040204,  // styleable_Q4_5
            0x7f040208,  // styleable_Q4_6
            0x7f040209,  // styleable_Q4_7
            0x7f04020a,  // styleable_Q4_8
            0x7f040216,  // styleable_Q4_9
            0x7f040217,  // styleable_Q4_10
            0x7f040218,  // styleable_Q4_11
            0x7f040220,  // styleable_Q4_12
            0x7f0402af   // styleable_Q4_13
    };

    // styleable f5 symbols
    public static final int[] styleable_f5 = {
            0x7f0401d2,  // styleable_f5_0
            0x7f040206,  // styleable_f5_1
            0x7f0402b0   // styleable_f5_2
    };

    // styleable g5 symbols
    public static final int[] styleable_g5 = {
            0x010100b3,  // styleable_g5_0
            0x010100d4,  // styleable_g5_1
            0x010100dd,  // styleable_g5_2
            0x0101011f,  // styleable_g5_3
            0x7f040064,  // styleable_g5_4
            0x7f04014f,  // styleable_g5_5
            0x7f040150,  // styleable_g5_6
            0x7f040163,  // styleable_g5_7
            0x7f04016c,  // styleable_g5_8
            0x7f0401d2,  // styleable_g5_9
            0x7f0401fe,  // styleable_g5_10
            0x7f040200,  // styleable_g5_11
            0x7f040202,  // styleable_g5_12
            0x7f040203,  // styleable_g5_13
            0x7f040204,  // styleable_g5_14
            0x7f040205,  // styleable_g5_15
            0x7f04020b,  // styleable_g5_16
            0x7f04020c,  // styleable_g5_17
            0x7f04020d,  // styleable_g5_18
            0x7f04020e,  // styleable_g5_19
            0x7f04020f,  // styleable_g5_20
            0x7f040210,  // styleable_g5_21
            0x7f040211,  // styleable_g5_22
            0x7f040215,  // styleable_g5_23
            0x7f040218,  // styleable_g5_24
            0x7f040219,  // styleable_g5_25
            0x7f0402af,  // styleable_g5_26
            0x7f040337,  // styleable_g5_27
            0x7f04033a,  // styleable_g5_28
            0x7f040367,  // styleable_g5_29
            0x7f040368,  // styleable_g5_30
            0x7f040369,  // styleable_g5_31
            0x7f04036a,  // styleable_g5_32
            0x7f0403f6   // styleable_g5_33
    };

    // styleable h5 symbols
    public static final int[] styleable_h5 = {
            0x7f0400b7,  // styleable_h5_0
            0x7f040395   // styleable_h5_1
    };

    // styleable i5 symbols
    public static final int[] styleable_i5 = {
            0x7f040155,  // styleable_i5_0
            0x7f040156,  // styleable_i5_1
            0x7f040157,  // styleable_i5_2
            0x7f040267,  // styleable_i5_3
            0x7f0402a5,  // styleable_i5_4
            0x7f0402ac,  // styleable_i5_5
            0x7f0402d0,  // styleable_i5_6
            0x7f0402d8,  // styleable_i5_7
            0x7f0402e2,  // styleable_i5_8
            0x7f0403f7,  // styleable_i5_9
            0x7f0403f8,  // styleable_i5_10
            0x7f0403f9   // styleable_i5_11
    };

    // styleable j5 symbols
    public static final int[] styleable_j5 = {
            0x01010176,  // styleable_j5_0
            0x010102c9,  // styleable_j5_1
            0x7f0402e3   // styleable_j5_2
    };

    // styleable k5 symbols
    public static final int[] styleable_k5 = {
            0x7f04035b   // styleable_k5_0
    };

    // styleable l5 symbols
    public static final int[] styleable_l5 = {
            0x010100dc,  // styleable_l5_0
            0x0101031f,  // styleable_l5_1
            0x7f04024b,  // styleable_l5_2
            0x7f0402cb,  // styleable_l5_3
            0x7f040412   // styleable_l5_4
    };

    // styleable m5 symbols
    public static final int[] styleable_m5 = {
            0x7f04029c   // styleable_m5_0
    };

    // styleable o5 symbols
    public static final int[] styleable_o5 = {
            0x7f0402b3,  // styleable_o5_0
            0x7f04040e   // styleable_o5_1
    };

    // styleable p5 symbols
    public static final int[] styleable_p5 = {
            0x7f0402e5,  // styleable_p5_0
            0x7f0402eb   // styleable_p5_1
    };

    // styleable q5 symbols
    public static final int[] styleable_q5 = {
            0x010100c4,  // styleable_q5_0
            0x010100eb,  // styleable_q5_1
            0x010100f1,  // styleable_q5_2
            0x7f04019b,  // styleable_q5_3
            0x7f04019c,  // styleable_q5_4
            0x7f04019d,  // styleable_q5_5
            0x7f04019e,  // styleable_q5_6
            0x7f04019f,  // styleable_q5_7
            0x7f040226,  // styleable_q5_8
            0x7f040319,  // styleable_q5_9
            0x7f04034e,  // styleable_q5_10
            0x7f040354   // styleable_q5_11
    };

    // styleable r5 symbols
    public static final int[] styleable_r5 = {
            0x7f0401f9   // styleable_r5_0
    };

    // styleable s5 symbols
    public static final int[] styleable_s5 = {
            0x7f04005d   // styleable_s5_0
    };

    // styleable u5 symbols
    public static final int[] styleable_u5 = {
            0x010100da,  // styleable_u5_0
            0x0101011f,  // styleable_u5_1
            0x01010220,  // styleable_u5_2
            0x01010264,  // styleable_u5_3
            0x7f0400bc,  // styleable_u5_4
            0x7f0400f8,  // styleable_u5_5
            0x7f040143,  // styleable_u5_6
            0x7f0401cf,  // styleable_u5_7
            0x7f0401ed,  // styleable_u5_8
            0x7f040223,  // styleable_u5_9
            0x7f04030c,  // styleable_u5_10
            0x7f04030d,  // styleable_u5_11
            0x7f04032e,  // styleable_u5_12
            0x7f04032f,  // styleable_u5_13
            0x7f04036b,  // styleable_u5_14
            0x7f040374,  // styleable_u5_15
            0x7f040413   // styleable_u5_16
    };

    // styleable v5 symbols
    public static final int[] styleable_v5 = {
            0x7f040111,  // styleable_v5_0
            0x7f040112,  // styleable_v5_1
            0x7f040113,  // styleable_v5_2
            0x7f040114,  // styleable_v5_3
            0x7f040115,  // styleable_v5_4
            0x7f040117,  // styleable_v5_5
            0x7f040118,  // styleable_v5_6
            0x7f040119,  // styleable_v5_7
            0x7f04011a,  // styleable_v5_8
            0x7f04011b   // styleable_v5_9
    };

    // styleable G5 symbols
    public static final int[] styleable_G5 = {
            0x7f040106,  // styleable_G5_0
            0x7f040107,  // styleable_G5_1
            0x7f040108,  // styleable_G5_2
            0x7f040109,  // styleable_G5_3
            0x7f04010a,  // styleable_G5_4
            0x7f04010b,  // styleable_G5_5
            0x7f04010c,  // styleable_G5_6
            0x7f040337,  // styleable_G5_7
            0x7f04033a,  // styleable_G5_8
            0x7f040364,  // styleable_G5_9
            0x7f040365   // styleable_G5_10
    };

    // styleable H5 symbols
    public static final int[] styleable_H5 = {
            0x0101000e,  // styleable_H5_0
            0x01010024,  // styleable_H5_1
            0x01010146,  // styleable_H5_2
            0x010102de,  // styleable_H5_3
            0x010102df,  // styleable_H5_4
            0x7f0401d0,  // styleable_H5_5
            0x7f0401d1,  // styleable_H5_6
            0x7f04021e,  // styleable_H5_7
            0x7f04021f,  // styleable_H5_8
            0x7f0403cf,  // styleable_H5_9
            0x7f0403d0,  // styleable_H5_10
            0x7f0403d1,  // styleable_H5_11
            0x7f0403d2,  // styleable_H5_12
            0x7f0403d3,  // styleable_H5_13
            0x7f0403d7,  // styleable_H5_14
            0x7f0403d8,  // styleable_H5_15
            0x7f0403d9,  // styleable_H5_16
            0x7f0403dd,  // styleable_H5_17
            0x7f0403fb,  // styleable_H5_18
            0x7f0403fc,  // styleable_H5_19
            0x7f0403fd,  // styleable_H5_20
            0x7f0403ff   // styleable_H5_21
    };

    // styleable I5 symbols
    public static final int[] styleable_I5 = {
            0x7f04034b,  // styleable_I5_0
            0x7f04034c,  // styleable_I5_1
            0x7f04034d   // styleable_I5_2
    };

    // styleable J5 symbols
    public static final int[] styleable_J5 = {
            0x0101011f,  // styleable_J5_0
            0x7f040022,  // styleable_J5_1
            0x7f040031,  // styleable_J5_2
            0x7f040047,  // styleable_J5_3
            0x7f04004a,  // styleable_J5_4
            0x7f04004b,  // styleable_J5_5
            0x7f04016c,  // styleable_J5_6
            0x7f0402a6   // styleable_J5_7
    };

    // styleable S5 symbols
    public static final int[] styleable_S5 = {
            0x010100b2,  // styleable_S5_0
            0x01010176,  // styleable_S5_1
            0x0101017b,  // styleable_S5_2
            0x01010262,  // styleable_S5_3
            0x7f040303   // styleable_S5_4
    };

    // styleable T5 symbols
    public static final int[] styleable_T5 = {
            0x010100d0,  // styleable_T5_0
            0x7f0400fd   // styleable_T5_1
    };

    // styleable U5 symbols
    public static final int[] styleable_U5 = {
            0x0101011c,  // styleable_U5_0
            0x01010194,  // styleable_U5_1
            0x01010195,  // styleable_U5_2
            0x01010196,  // styleable_U5_3
            0x0101030c,  // styleable_U5_4
            0x0101030d   // styleable_U5_5
    };

    // styleable V5 symbols
    public static final int[] styleable_V5 = {
            0x01010199   // styleable_V5_0
    };

    // styleable W5 symbols
    public static final int[] styleable_W5 = {
            0x7f040144   // styleable_W5_0
    };

    // styleable X5 symbols
    public static final int[] styleable_X5 = {
            0x01010124,  // styleable_X5_0
            0x01010125,  // styleable_X5_1
            0x01010142,  // styleable_X5_2
            0x7f040343,  // styleable_X5_3
            0x7f040352,  // styleable_X5_4
            0x7f040375,  // styleable_X5_5
            0x7f040376,  // styleable_X5_6
            0x7f040378,  // styleable_X5_7
            0x7f0403d4,  // styleable_X5_8
            0x7f0403d5,  // styleable_X5_9
            0x7f0403d6,  // styleable_X5_10
            0x7f0403fa,  // styleable_X5_11
            0x7f040401,  // styleable_X5_12
            0x7f040402   // styleable_X5_13
    };

    // styleable Y5 symbols
    public static final int[] styleable_Y5 = {
            0x7f04040d   // styleable_Y5_0
    };

    // styleable Z5 symbols
    public static final int[] styleable_Z5 = {
            0x01010002,  // styleable_Z5_0
            0x010100f2,  // styleable_Z5_1
            0x0101014f   // styleable_Z5_2
    };

    // styleable a6 symbols
    public static final int[] styleable_a6 = {
            0x7f040379,  // styleable_a6_0
            0x7f04037a,  // styleable_a6_1
            0x7f04037b,  // styleable_a6_2
            0x7f04037c,  // styleable_a6_3
            0x7f04037d,  // styleable_a6_4
            0x7f04037e,  // styleable_a6_5
            0x7f04037f,  // styleable_a6_6
            0x7f040380,  // styleable_a6_7
            0x7f040381,  // styleable_a6_8
            0x7f040382,  // styleable_a6_9
            0x7f040383,  // styleable_a6_10
            0x7f040384,  // styleable_a6_11
            0x7f040385,  // styleable_a6_12
            0x7f040386,  // styleable_a6_13
            0x7f040387,  // styleable_a6_14
            0x7f040388,  // styleable_a6_15
            0x7f040389,  // styleable_a6_16
            0x7f04038a,  // styleable_a6_17
            0x7f04038b,  // styleable_a6_18
            0x7f04038c,  // styleable_a6_19
            0x7f04038d,  // styleable_a6_20
            0x7f04038e,  // styleable_a6_21
            0x7f040390,  // styleable_a6_22
            0x7f040392,  // styleable_a6_23
            0x7f040393,  // styleable_a6_24
            0x7f040394   // styleable_a6_25
    };

    // styleable b6 symbols
    public static final int[] styleable_b6 = {
            0x01010095,  // styleable_b6_0
            0x01010096,  // styleable_b6_1
            0x01010097,  // styleable_b6_2
            0x01010098,  // styleable_b6_3
            0x0101009a,  // styleable_b6_4
            0x0101009b,  // styleable_b6_5
            0x01010161,  // styleable_b6_6
            0x01010162,  // styleable_b6_7
            0x01010163,  // styleable_b6_8
            0x01010164,  // styleable_b6_9
            0x010103ac,  // styleable_b6_10
            0x01010585,  // styleable_b6_11
            0x7f0401bf,  // styleable_b6_12
            0x7f0401c8,  // styleable_b6_13
            0x7f040399,  // styleable_b6_14
            0x7f0403ca   // styleable_b6_15
    };

    // styleable p6 symbols
    public static final int[] styleable_p6 = {
            0x7f0403c5   // styleable_p6_0
    };

    // styleable r6 symbols
    public static final int[] styleable_r6 = {
            0x0101000e,  // styleable_r6_0
            0x0101009a,  // styleable_r6_1
            0x0101011f,  // styleable_r6_2
            0x0101013f,  // styleable_r6_3
            0x01010150,  // styleable_r6_4
            0x7f040068,  // styleable_r6_5
            0x7f040069,  // styleable_r6_6
            0x7f04006a,  // styleable_r6_7
            0x7f04006b,  // styleable_r6_8
            0x7f04006c,  // styleable_r6_9
            0x7f04006d,  // styleable_r6_10
            0x7f04006e,  // styleable_r6_11
            0x7f04006f,  // styleable_r6_12
            0x7f040070,  // styleable_r6_13
            0x7f040071,  // styleable_r6_14
            0x7f040072,  // styleable_r6_15
            0x7f04011c,  // styleable_r6_16
            0x7f04011d,  // styleable_r6_17
            0x7f04011e,  // styleable_r6_18
            0x7f04011f,  // styleable_r6_19
            0x7f040120,  // styleable_r6_20
            0x7f040121,  // styleable_r6_21
            0x7f040172,  // styleable_r6_22
            0x7f040173,  // styleable_r6_23
            0x7f040174,  // styleable_r6_24
            0x7f040175,  // styleable_r6_25
            0x7f040176,  // styleable_r6_26
            0x7f040177,  // styleable_r6_27
            0x7f04017b,  // styleable_r6_28
            0x7f04017c,  // styleable_r6_29
            0x7f04017d,  // styleable_r6_30
            0x7f04017e,  // styleable_r6_31
            0x7f04017f,  // styleable_r6_32
            0x7f040180,  // styleable_r6_33
            0x7f040181,  // styleable_r6_34
            0x7f040184,  // styleable_r6_35
            0x7f0401d4,  // styleable_r6_36
            0x7f0401d5,  // styleable_r6_37
            0x7f0401d6,  // styleable_r6_38
            0x7f0401d7,  // styleable_r6_39
            0x7f0401dc,  // styleable_r6_40
            0x7f0401dd,  // styleable_r6_41
            0x7f0401de,  // styleable_r6_42
            0x7f0401df,  // styleable_r6_43
            0x7f0402f0,  // styleable_r6_44
            0x7f0402f1,  // styleable_r6_45
            0x7f0402f2,  // styleable_r6_46
            0x7f0402f3,  // styleable_r6_47
            0x7f0402f4,  // styleable_r6_48
            0x7f0402fd,  // styleable_r6_49
            0x7f0402fe,  // styleable_r6_50
            0x7f0402ff,  // styleable_r6_51
            0x7f040305,  // styleable_r6_52
            0x7f040306,  // styleable_r6_53
            0x7f040307,  // styleable_r6_54
            0x7f040337,  // styleable_r6_55
            0x7f04033a,  // styleable_r6_56
            0x7f040356,  // styleable_r6_57
            0x7f040357,  // styleable_r6_58
            0x7f040358,  // styleable_r6_59
            0x7f040359,  // styleable_r6_60
            0x7f04035a,  // styleable_r6_61
            0x7f040371,  // styleable_r6_62
            0x7f040372,  // styleable_r6_63
            0x7f040373   // styleable_r6_64
    };

    // styleable D7 symbols
    public static final int[] styleable_D7 = {
            0x01010034,  // styleable_D7_0
            0x7f040178,  // styleable_D7_1
            0x7f040179   // styleable_D7_2
    };

    // styleable H7 symbols
    public static final int[] styleable_H7 = {
            0x010100af,  // styleable_H7_0
            0x01010140,  // styleable_H7_1
            0x7f04007a,  // styleable_H7_2
            0x7f0400c4,  // styleable_H7_3
            0x7f0400c5,  // styleable_H7_4
            0x7f040100,  // styleable_H7_5
            0x7f040101,  // styleable_H7_6
            0x7f040102,  // styleable_H7_7
            0x7f040103,  // styleable_H7_8
            0x7f040104,  // styleable_H7_9
            0x7f040105,  // styleable_H7_10
            0x7f04027a,  // styleable_H7_11
            0x7f04027b,  // styleable_H7_12
            0x7f0402a7,  // styleable_H7_13
            0x7f0402af,  // styleable_H7_14
            0x7f0402d2,  // styleable_H7_15
            0x7f0402d3,  // styleable_H7_16
            0x7f040303,  // styleable_H7_17
            0x7f04036c,  // styleable_H7_18
            0x7f04036e,  // styleable_H7_19
            0x7f04036f,  // styleable_H7_20
            0x7f0403e0,  // styleable_H7_21
            0x7f0403e4,  // styleable_H7_22
            0x7f0403e5,  // styleable_H7_23
            0x7f0403e6,  // styleable_H7_24
            0x7f0403e7,  // styleable_H7_25
            0x7f0403e8,  // styleable_H7_26
            0x7f0403e9,  // styleable_H7_27
            0x7f0403eb,  // styleable_H7_28
            0x7f0403ec   // styleable_H7_29
    };

    // styleable I7 symbols
    public static final int[] styleable_I7 = {
            0x01010034,  // styleable_I7_0
            0x01010098,  // styleable_I7_1
            0x010100d5,  // styleable_I7_2
            0x010100f6,  // styleable_I7_3
            0x0101013f,  // styleable_I7_4
            0x01010140,  // styleable_I7_5
            0x0101014f,  // styleable_I7_6
            0x7f04004a   // styleable_I7_7
    };

    // styleable J7 symbols
    public static final int[] styleable_J7 = {
            0x01010320,  // styleable_J7_0
            0x01010321,  // styleable_J7_1
            0x01010322,  // styleable_J7_2
            0x01010323,  // styleable_J7_3
            0x01010324,  // styleable_J7_4
            0x01010325,  // styleable_J7_5
            0x01010326,  // styleable_J7_6
            0x01010327,  // styleable_J7_7
            0x01010328,  // styleable_J7_8
            0x010103fa,  // styleable_J7_9
            0x01010440   // styleable_J7_10
    };

    // styleable K7 symbols
    public static final int[] styleable_K7 = {
            0x010100d0,  // styleable_K7_0
            0x7f040040,  // styleable_K7_1
            0x7f0400fa,  // styleable_K7_2
            0x7f0400fb,  // styleable_K7_3
            0x7f040167,  // styleable_K7_4
            0x7f040225,  // styleable_K7_5
            0x7f0402c8,  // styleable_K7_6
            0x7f0402f5,  // styleable_K7_7
            0x7f040355,  // styleable_K7_8
            0x7f040403,  // styleable_K7_9
            0x7f040405   // styleable_K7_10
    };

    // styleable L7 symbols
    public static final int[] styleable_L7 = {
            0x7f0400fd,  // styleable_L7_0
            0x7f040315,  // styleable_L7_1
            0x7f040316,  // styleable_L7_2
            0x7f040317,  // styleable_L7_3
            0x7f040318   // styleable_L7_4
    };

    // styleable M7 symbols
    public static final int[] styleable_M7 = {
            0x01010000,  // styleable_M7_0
            0x010100da,  // styleable_M7_1
            0x7f0402e7,  // styleable_M7_2
            0x7f0402ea,  // styleable_M7_3
            0x7f0403cc   // styleable_M7_4
    };

    // styleable N7 symbols
    public static final int[] styleable_N7 = {
            0x010100d4,  // styleable_N7_0
            0x7f04004a,  // styleable_N7_1
            0x7f04004b   // styleable_N7_2
    };

    // styleable O7 symbols
    public static final int[] styleable_O7 = {
            0x010100c4   // styleable_O7_0
    };

    // styleable P7 symbols
    public static final int[] styleable_P7 = {
            0x010100d0,  // styleable_P7_0
            0x010100f2,  // styleable_P7_1
            0x010100f3   // styleable_P7_2
    };
}
