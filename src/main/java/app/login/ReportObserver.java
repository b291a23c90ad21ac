/*
 * Handles the responses of two report requests, chosen by kind. A kind of 0 parses an ad-view
 * result, and any other value parses a public result. In each path, ResponseObserver decodes the
 * body first, then getBody parses it; a null body is logged.
 */
package app.login;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.result.ResultAdView.ResultAdViewBody;
import com.elmeza.sdk.net.result.ResultPublic.ResultPublicBody;
import com.elmeza.sdk.utils.Utils;

public final class ReportObserver extends ResponseObserver<Object> {
    // 0: 广告展示上报, 其他: google 安装来源上报
    private final int kind;
    public ReportObserver(int i) {
        super();
        kind = i;
    }


    private void keepDisposable(Disposable d) {
    }
    private void clearDisposable(Disposable d) {
    }
    @Override
    public void onSubscribe(Disposable d){
        // Both branches return at once, so nothing happens on subscribe.
        switch(kind){
            case 0:   return;
            default:  return;
        }
    }

    @Override
    public void onNext(Object responseBody){
        switch(kind){
            case 0:
                // super.onNext must run first, because it dismisses the loading dialog and fills
                // in the decoded data that getBody parses.
                super.onNext((ResponseBody) responseBody);
                // Any exception from parsing, or from a null status, is printed and swallowed, so
                // a bad response never reaches onError.
                try {
                    ResultAdViewBody adViewBody = getBody(ResultAdViewBody.class);
                    if (adViewBody != null) {
                        boolean status = adViewBody.getStatus().equals("ok");
                    } else {
                        SdkUtils.logLong(Utils.getString(Utils.getIdentifier("wy_net_work_error",
                                "string")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            default:
                // Same order as kind 0: decode in the parent first, then parse as
                // ResultPublicBody.
                super.onNext((ResponseBody) responseBody);
                try {
                    ResultPublicBody publicBody = getBody(ResultPublicBody.class);
                    if (publicBody != null) {
                        boolean status = publicBody.getStatus().equals("ok");

                    } else {
                        SdkUtils.logLong("上报google安装来源回调数据为null");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
        }
    }
}
