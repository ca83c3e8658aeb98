package com.valbetro.DeepDanger;

public final class R {
    public static final class anim {
        /** 渐现动画 */
        public static final int fade_in=0x7f040000;
        /** 渐隐动画 */
        public static final int fade_out=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int logo=0x7f020001;
        public static final int logo_en=0x7f020002;
    }
    public static final class id {
        public static final int MainLayout=0x7f050001;
        public static final int adView=0x7f050000;
        public static final int imageView=0x7f050004;
        public static final int logBegin=0x7f050003;
        public static final int logend=0x7f050005;
        public static final int splash=0x7f050002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int splash=0x7f030001;
    }
    public static final class raw {
        public static final int atc=0x7f060000;
        public static final int bullet_ricochet_metal_loop2=0x7f060001;
        public static final int click=0x7f060002;
        public static final int collison=0x7f060003;
        public static final int explo_large_20=0x7f060004;
        public static final int explo_rock2=0x7f060005;
        public static final int explo_small_bomb2=0x7f060006;
        public static final int fshoot=0x7f060007;
        public static final int game=0x7f060008;
        public static final int head=0x7f060009;
        public static final int ideal=0x7f06000a;
        public static final int lshoot=0x7f06000b;
        public static final int mainmenu=0x7f06000c;
        public static final int material=0x7f06000d;
        public static final int missileair=0x7f06000e;
        public static final int missilefollow=0x7f06000f;
        public static final int mshoot=0x7f060010;
        public static final int playerengine=0x7f060011;
        public static final int pvr=0x7f060012;
        public static final int rgb=0x7f060013;
        public static final int stage1=0x7f060014;
        public static final int stage2=0x7f060015;
        public static final int stage3=0x7f060016;
        public static final int upgrade=0x7f060017;
        public static final int warnning=0x7f060018;
    }
    public static final class string {
        public static final int app_name=0x7f070001;
        public static final int hello=0x7f070000;
    }
}
