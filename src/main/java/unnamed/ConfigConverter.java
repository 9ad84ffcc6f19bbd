/*
 * Turns protobuf answers into beans. Each message is printed as JSON with JsonFormat, and fastjson
 * then parses that text into the target class.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;
import com.talratra.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

/** Protocol answers of the ad server as the beans the engine keeps (through their JSON form). */
public class ConfigConverter {
    public static AdConfig5 convert(GlobalConfigBeanPb.Resp resp) {
        return toBean(resp, AdConfig5.class);
    }

    public static PositionConfigBean convert(AdConfigProto.AdConfigResp resp) {
        return toBean(resp, PositionConfigBean.class);
    }

    private static <T> T toBean(Message message, Class<T> type) {
        // A null message gives null. Otherwise a bean field receives a value only when the JSON
        // has a field of the same name.
        return message == null ? null : JSON.parseObject(new JsonFormat().printToString(message), type);
    }
}
