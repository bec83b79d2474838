package net.evretro.hsj.net;

import java.util.List;
import java.util.Map;

import net.evretro.hsj.net.bean.BonusStatusList;

import okhttp3.ResponseBody;

import retrofit2.o00oO0O.Oooo000;
import retrofit2.o00oO0O.o00Oo0;
import retrofit2.o00oO0O.o00Ooo;
import retrofit2.o00oO0O.o0ooOOo;

public interface ApiService {
    @retrofit2.o00oO0O.OooO
    @Oooo000
    io.reactivex.OooO<ResponseBody> getByParams(@o0ooOOo String str, @retrofit2.o00oO0O.OooO0o Map<String, String> map);

    @retrofit2.o00oO0O.OooOO0
    io.reactivex.OooO<ResponseBody> postByParams(@o0ooOOo String str, @o00Ooo Map<String, String> map);

    @Oooo000
    io.reactivex.OooO<ResponseBody> postForm(@o0ooOOo String str, @o00Ooo Map<String, String> map);

    @retrofit2.o00oO0O.OooOO0("api/bonus/searchStatus")
    retrofit2.OooO0O0_2<BonusStatusList> searchBonusStatus(@o00Oo0("userId") int i, @o00Oo0("bonusId[]") List<Integer> list);

    @retrofit2.o00oO0O.OooO
    @Oooo000
    io.reactivex.OooO<ResponseBody> postWithQuery(@o0ooOOo String str, @o00Ooo Map<String, String> map, @retrofit2.o00oO0O.OooO0o Map<String, String> map2);

    private static int xorInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = i >> 24 & 0xff;
        bytes[2] = i >> 16 & 0xff;
        bytes[1] = i >> 8 & 0xff;
        bytes[0] = i & 0xff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] ^= 0xde086dc8;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
