package com.renreto.pedometer;

import java.util.ArrayList;

public final class ClickSource {
    public ArrayList points;
    public int startIndex;
    public int endIndex;
}
