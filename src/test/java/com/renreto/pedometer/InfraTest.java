package com.renreto.pedometer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
@RunWith(RobolectricTestRunner.class)
public class InfraTest {
    @Test public void app() { assertEquals("Renreto Pedometer", RuntimeEnvironment.getApplication().getString(R.string.app_name)); }
}
