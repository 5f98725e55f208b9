/*
 * Runs the README example: builds a two-level expression tree whose leaves read from a JSON map,
 * sorts three app records by name, and formats a play time.
 */
import android.content.ComponentName;

import com.bykv.vk.openvk.utils.PlayerUtils;
import com.bytedance.adsdk.ouw.vt.vt.arithmetic.Add;
import com.bytedance.adsdk.ouw.vt.vt.arithmetic.Multiply;
import com.welrovan.smart.android.AppInfo;
import com.welrovan.smart.android.models.AppComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: mvn -B test -Dtest=ReadmeExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {

    @Test
    public void run() throws Exception {
        // (price + tax) * count, with the leaves read out of extra
        JSONObject order = new JSONObject().put("price", 12).put("tax", 3).put("count", 2);
        Map<String, JSONObject> extra = Collections.singletonMap("order", order);
        Add sum = new Add();
        // Leaves are lambdas over extra; opt returns the stored values, here 12 and 3.
        sum.LeftOperand = e -> e.get("order").opt("price");
        sum.RightOperand = e -> e.get("order").opt("tax");
        Multiply total = new Multiply();
        // Nesting the sum as the left operand gives (12 + 3) * 2 = 30 when total is evaluated.
        total.LeftOperand = sum;
        total.RightOperand = e -> e.get("order").opt("count");
        System.out.println("(price + tax) * count = " + total.evaluate(extra));

        List<AppInfo> apps = new ArrayList<>();
        for (String title : new String[]{"Mail", "Camera", "Notes"}) {
            AppInfo app = new AppInfo();
            app.title = title;
            app.componentName = new ComponentName("com.example", title);
            apps.add(app);
        }
        // Sorting by name prints Camera, Mail, Notes.
        apps.sort(AppComparator.getAppNameComparator());
        for (AppInfo app : apps) {
            System.out.println("app: " + app.title);
        }

        // 3,725,000 ms is 3725 s, that is 62 min 5 s, printed as 62:05 because minutes are not
        // folded into hours.
        System.out.println("play time of 3725000 ms: " + PlayerUtils.formatTime(3_725_000));
    }
}
