/*
 * Holds global static device and layout values; init_device derives device_state, which sets
 * antialiasing and texture scaling, from screen area and API level.
 */
package com.yc.onet;

public class Configuration {
    public enum DeviceState {very_poor, poor, good, perfect};

    public static DeviceState device_state = DeviceState.perfect;
    public static int screen_width = 720;
    public static int screen_height = 1280;
    public static int availableMem = 256;
    public static int APILevel = 14;
    public static String device_name = "";

    public static int abtest = 1;

    public static int safeAreaTop = 0;

    public static void init_device() {
        device_state = DeviceState.perfect;

        if(screen_width*screen_height < 1280*720)
            device_state = DeviceState.good;

        // The order matters: at API 19 the tier first becomes good and is then lowered to poor.
        if(APILevel<=22)
            device_state = DeviceState.good;
        if(APILevel<21)
            device_state = DeviceState.poor;
    }
}
