/*
 * Builds fixed fake entity lists so screens can show content without server data. Each method
 * loops the given number of times, derives field values from the index i (often alternating on i %
 * 2) and returns a new list. The methods share only the SAMPLE_IMAGE_URLS and DESC constants.
 */
package app.movie.ui;

import com.jalladex.custom.entity.Coupon;
import com.jalladex.custom.entity.FaceDesc;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.Contact;
import com.jalladex.custom.net.entity.FeatureInfo;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.net.entity.MovieNews;

import java.util.ArrayList;
import java.util.List;

public class SampleData<T> {


    /**
     * Eight image addresses; the advert builders index this array by loop counter, so their count
     * may be at most 8 or the access throws.
     */
    public static String[] SAMPLE_IMAGE_URLS = {"http://img.movieapp.example/data/movie/13/23/logo_155_big.png",
            "http://img.movieapp.example/data/movie/10/29/logo_214_big.png",
            "http://img.movieapp.example/data/movie/23/17/logo_1475_big.png",
            "http://img.movieapp.example/data/movie/7/10/logo_1235_big.png",
            "http://img.movieapp.example/data/resource/file/dynamic/adContent/2016/3/22/20160322182056668_ar4k5_1242.jpeg",
            "http://img.movieapp.example/data/resource/file/dynamic/adContent/2016/3/16/20160316173308473_kasmf_1242.png",
            "http://img.movieapp.example/data/resource/file/dynamic/adContent/2016/3/22/20160322210732013_s3kj2_1242.jpg",
            "http://img.movieapp.example/data/resource/file/dynamic/adContent/2016/3/22/20160322210816875_d1y9q_1242.jpg",
    };

    /**
     * Each advert gets an image and an empty advert_url, which the banner click handlers treat as
     * having no promotion link.
     */
    public static ArrayList<Advert> sampleAdverts(int adcount) {
        ArrayList<Advert> adverts = new ArrayList<Advert>();

        for (int i = 0; i < adcount; i++) {
            Advert ad = new Advert();
            ad.advert_img_url = SAMPLE_IMAGE_URLS[i];

            ad.advert_url = "";
            adverts.add(ad);
        }
        return adverts;
    }

    /**
     * Long filler text used as the description of even-indexed features.
     */
    private static String DESC = "阿斯顿发送到阿斯顿发阿阿斯顿发送到阿斯阿斯顿发送到阿斯顿发阿阿斯顿发送到阿斯顿发阿斯顿发送到阿斯顿发阿斯顿顿发斯顿发送到阿斯顿发阿斯顿顿发阿斯顿发送到阿斯顿发阿阿斯顿发送到阿斯顿发阿斯顿发送到阿斯顿发阿斯顿顿发斯顿发送到阿斯顿发阿斯顿顿发顿发阿斯顿发送到阿斯顿发阿斯顿顿发斯顿发送到阿斯顿发阿斯顿顿发";

    public static ArrayList<FeatureInfo> sampleFeatures(int count) {
        ArrayList<FeatureInfo> result = new ArrayList<FeatureInfo>();
        for (int i = 0; i < count; i++) {
            FeatureInfo fi = new FeatureInfo();
            fi.name = "特色信息" + i;
            // Names default to a numbered label, then i 0, 3, 6 and 8 are overridden; e.g. count 4
            // gives descriptions DESC, desc1, DESC, desc3.
            fi.desc = i % 2 == 0 ? DESC : "desc" + i;
            if (i == 0)
                fi.name = "餐饮" + i;
            else if (i == 3 || i == 6)
                fi.name = "周三会员日特惠";
            else if (i == 8)
                fi.name = "周三会员日";
            result.add(fi);
        }
        return result;
    }

    public static List<Contact> sampleContacts(int count) {
        List<Contact> result = new ArrayList<Contact>();

        for (int i = 0; i < count; i++) {

            Contact c = new Contact();
            c.name = "张" + i;
            // Identity and mobile are fixed masked strings; only the name varies with i.
            c.identity = "1010*************1010";
            c.mobile = "130*****0000";
            result.add(c);
        }
        return result;
    }

    public static ArrayList<MyActivityCoupon> sampleCouponsWithType(int size) {

        ArrayList<MyActivityCoupon> results = new ArrayList<MyActivityCoupon>();

        for (int i = 0; i < size; i++) {
            MyActivityCoupon c = new MyActivityCoupon();
            c.coupon_name = "券策略名称" + i;
            c.coupon_info = "券名称" + i;
            c.validate_date_start = "2016.05.09";
            c.validate_date_end = "2017.12.11";

            // Prices come from i: for i = 1, constant and condition price are 101 and replace
            // price is 6.
            c.constant_price = (i + 100) + "";
            c.replace_price = (5 + i) + "";
            c.condition_price = (i + 100) + "";

            // Even i gives coupon_num 1 and sets coupon_type, category, is_new and can_use to 1,
            // 1, 1, 1; odd i gives coupon_num i + 100 and 2, 2, 0, 0.
            c.coupon_num = (i % 2 == 0 ? 1 : (i + 100)) + "";
            c.channel = "1";
            c.coupon_type = (i %2 == 0 ? "1" : "2");
            c.category = (i %2 == 0 ? "1" : "2");
            c.is_new = (i %2 == 0 ? "1" : "0");
            c.can_use = (i %2 == 0 ? "1" : "0");
            c.coupon_detail = "1.xxxx\n2.44444\n3.ggggg";
            // The expiry notice counts i + 1 days, so the first coupon says one day.
            c.will_be_expire_coupon_notice = (i + 1) + "天后过期";

            // Built after category and coupon_type are set, since its two labels are read from
            // them.
            FaceDesc fd = new FaceDesc();
            fd.desc1 = c.category.equals("1") ? "观影" : "卖品";
            fd.desc2 = c.coupon_type.equals("1") ? "兑换券" : "代金券";
            c.face_desc = fd;

            results.add(c);
        }

        return results;
    }
    public static ArrayList<Coupon> sampleCoupons(int size) {

        ArrayList<Coupon> results = new ArrayList<Coupon>();

        for (int i = 0; i < size; i++) {
            Coupon c = new Coupon();
            // Only coupon_num is filled, as i + 100; other Coupon fields keep their defaults.
            c.coupon_num = (i + 100) + "";

            results.add(c);
        }

        return results;
    }
    /**
     * Produces the same list as sampleAdverts for the same count.
     */
    public static ArrayList<Advert> sampleAdvertList(int adcount){
        ArrayList<Advert> adverts = new ArrayList<Advert>();

        for (int i = 0; i < adcount; i++) {
            Advert ad = new Advert();
            ad.advert_img_url = SAMPLE_IMAGE_URLS[i];

            ad.advert_url = "";
            adverts.add(ad);
        }
        return adverts;
    }
    public static ArrayList<MovieData> sampleMovies(int count){
        ArrayList<MovieData> results = new ArrayList<MovieData>();
        for (int i = 0; i < count; i++) {
            MovieData md = new MovieData();
            // Every movie shares the same id, name, text, rating and media addresses; only the
            // fields below vary with i.
            md.movie_id = "155";
            md.movie_name = "愤怒的小鸟";
            md.movie_desc = "漫威有史以来最好的电影";
            md.movie_cast = "主演：克里斯.埃文斯";
            md.movie_rate = "7.9";
            md.movie_img_url = "http://img.movieapp.example/data/movie/13/23/logo_155_big.png";
            md.movie_trailer_url = "http://203.0.113.10/res/20131021/1381822515484_38067_iphone.mp4";
            // Even and odd i alternate sell_status between 1 and 2 and format between 3D and 3D
            // IMAX.
            md.sell_status = (i %2 == 0 ? "1" : "2");
            md.movie_format = (i %2 == 0 ? "3D" : "3D IMAX");
            // Every third movie, starting at i = 0, gets the first date and weekday pair; the rest
            // get the second.
            if (i % 3 == 0) {
                md.movie_show_date = "2016-09-03";
                md.movie_show_week = "周五";
            } else {
                md.movie_show_date = "2016-11-03";
                md.movie_show_week = "周四";
            }
            // Even movies get two identical news items and no labels; odd movies get labels and no
            // news.
            if (i % 2 == 0) {
                md.movie_information = new ArrayList<MovieNews>();
                for (int j = 0; j < 2; j++) {
                    MovieNews n = new MovieNews();
                    n.movie_information_type = "2";
                    n.movie_information_title = "电影周边粉丝节别删欢迎你地球人你好外星人滚电影周边粉丝节别哈哈你地球人你好外星";
                    n.movie_information_url = "http://events.movieapp.example/activity/show/id/17";
                    md.movie_information.add(n);
                }
            }else{
                md.movie_label = new ArrayList<String>();
                // Each of the two rounds adds two labels, giving four: the first label, the
                // screening tag, the second label, then the screening tag again.
                for (int j = 0; j < 2; j++) {
                    md.movie_label.add(j == 0 ? "本周口碑2":"今日特惠3");
                    md.movie_label.add("点映");
                }
            }
            results.add(md);
        }
        return results;
    }

}
