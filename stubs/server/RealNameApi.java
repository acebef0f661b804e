// Part of the small working replacement of the app's backend (see StubServer).
package server;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Real-name check, face verification and the advanced real-name page. */
public class RealNameApi extends Api {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** Face tokens issued by getClFaceToken and not used yet, with the user each was issued for. */
    public final Map<String, Store.User> faceTokens = new HashMap<>();

    /** userRealName comes Base64 (UTF-8) encoded. */
    public Object submitUserAuthentication(Call call) {
        Store.User user = call.user();
        if ("1".equals(user.realFlag)) {
            throw new ApiError(6201, "您已完成实名认证");
        }
        String name;
        try {
            name = new String(Base64.getDecoder().decode(call.p("userRealName")), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            name = "";
        }
        checkNameAndCard(name, call.p("userCard"));
        user.realName = name;
        user.card = call.p("userCard");
        user.realFlag = "1";
        return operation("实名认证成功");
    }

    /** A one-use face token for this user, sent as a plain JSON string. */
    public Object getClFaceToken(Call call) {
        Store.User user = call.user();
        if (call.p("preToken").isEmpty()) {
            throw new ApiError(6202, "活体检测初始化失败");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        faceTokens.put(token, user);
        return token;
    }

    /**
     * name comes URL-encoded; faceImage is what the liveness device answers: Base64 of
     * {"image": Base64 photo, "token": the face token it was started with}.
     */
    public Object faceAuthCl(Call call) {
        Store.User user = call.user();
        String name = URLDecoder.decode(call.p("name"), StandardCharsets.UTF_8).trim();
        checkNameAndCard(name, call.p("idNumber"));
        Map<?, ?> face;
        try {
            face = new Gson().fromJson(new String(Base64.getDecoder().decode(call.p("faceImage")), StandardCharsets.UTF_8), Map.class);
        } catch (RuntimeException e) {
            face = null;
        }
        if (face == null || faceTokens.get(String.valueOf(face.get("token"))) != user) {
            throw new ApiError(6203, "认证凭证无效或已使用");
        }
        faceTokens.remove(String.valueOf(face.get("token")));
        byte[] image;
        try {
            image = Base64.getDecoder().decode(String.valueOf(face.get("image")));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (face.get("image") == null || image.length == 0) {
            throw new ApiError(6204, "未获取到人脸图像");
        }
        user.verifyNameFlag = "1";
        user.faceName = name;
        user.faceCard = call.p("idNumber");
        return map();
    }

    /** 高级实名认证 (its URL names the user by token): the state and the ID pictures uploaded here. */
    public Page realNameAdvanced(Call call) {
        Store.User user = store.tokens.get(call.p("token"));
        if (user == null) {
            throw new ApiError(6002, "登录已失效，请重新登录");
        }
        List<String> lines = new ArrayList<>();
        lines.add(line("状态", "2".equals(user.advancedRealnameFlag) ? "已认证" : "1".equals(user.advancedRealnameFlag) ? "审核中" : "未认证"));
        lines.add(pictures(image -> image.user == user && "idcard".equals(image.imgKey)));
        lines.add(chooseImage("上传身份证正面", "4", "", "front", "", "", user.id));
        lines.add(chooseImage("上传身份证反面", "4", "", "back", "", "", user.id));
        lines.add("<script>function uploadImgSuccess() { location.reload(); }</script>");
        return page("高级实名认证", lines.toArray(new String[0]));
    }

    private static void checkNameAndCard(String name, String card) {
        if (name.isEmpty()) {
            throw new ApiError(6205, "请输入真实姓名");
        }
        if (!validCard(card)) {
            throw new ApiError(6206, "身份证号码无效");
        }
    }

    /** 18 places (17 digits, a check code) or the old 15 digits, with a real birth date. */
    private static boolean validCard(String card) {
        String birthday;
        if (card.matches("\\d{17}[\\dXx]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (card.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(card.charAt(17))) {
                return false;
            }
            birthday = card.substring(6, 14);
        } else if (card.matches("\\d{15}")) {
            birthday = "19" + card.substring(6, 12);
        } else {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            return !date.after(new Date()) && birthday.compareTo("1900") > 0;
        } catch (ParseException e) {
            return false;
        }
    }
}
