package com.valvovex.livewallpaper.planets;

public final class R {
    public static final class array {
        public static final int speednames=0x7f050000;
        public static final int speednamesvalues=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int earth=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int jupiter=0x7f020003;
        public static final int mars=0x7f020004;
        public static final int mercury=0x7f020005;
        public static final int neptune=0x7f020006;
        public static final int saturn=0x7f020007;
        public static final int uranus=0x7f020008;
        public static final int venus=0x7f020009;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class xml {
        public static final int attrs=0x7f040000;
        public static final int livewallpaper=0x7f040001;
        public static final int settings=0x7f040002;
    }
}
