package deal;

import io.reactivex.rxjava3.core.Observable;
import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSp;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContent;

import app.deal.DealDetailRequest;
import app.deal.DealListRequest;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import model.AdListResult;
import model.DealListResult;

import pm.a_2;
import pm.f_2;
import pm.o_2;
import pm.s_2;
import pm.t_2;
import pm.u_2;


/**
 * Deal, vote and ad endpoints. The annotation strings give each path and the names the arguments
 * are sent under.
 */
public interface DealService {

    /**
     * 获取区域投票信息
     */
    @f_2("/api/deal-sp/v2/area/vote-info")
    Observable<DealListRequest> getVoteInfo(@t_2("dealId") String dealId);

    /**
     * Unlike most paths, this one and getRelatedDeals start with /dmsdk. The scene id goes out
     * under "x-dm-ab-scene".
     */
    @f_2("/dmsdk/api/advertisement/v2/mobile/ad/list")
    Observable<ApiResponse<AdListResult>> getAdList(@t_2("categoryPath") String categoryPath,
                                             @t_2("newDealNum") int newDealNum,
                                             @t_2("cityId") String cityId,
                                             @pm.i_2("x-dm-ab-scene") String sceneId);
    /**
     * dealId must be non-null.
     */
    @f_2("/api/deal-sp/v2/deal-sps")
    Observable<ApiResponse<ArrayList<DealSp>>> getDealSps(@t_2("dealId") @NonNull String dealId);

    /**
     * Vote and follow replies are DealDetailRequest, not wrapped in ApiResponse like the list
     * endpoints.
     */
    @o_2("/api/deal-sp/v2/area/vote-follow")
    Observable<DealDetailRequest> followVote(@a_2 RequestBody body);

    @f_2("/api/deal/v1/mobile/click-ranks")
    Observable<ApiResponse<ArrayList<DealInfo2>>> getClickRanks(@t_2("cate") String category,
                                                         @t_2("page") int page,
                                                         @t_2("size") int size);
    @o_2("/api/deal/v1/mobile/deal-list")
    Observable<ApiResponse<DealListResult>> getDealList(@a_2 RequestBody body,
                                                 @pm.i_2("x-dm-ab-scene") String sceneId);

    /**
     * Each map entry is sent under its own key. DealRepository fills dealId and cateIds.
     */
    @f_2("/dmsdk/api/deal/v1/app/relatedDeals")
    Observable<ApiResponse<ArrayList<LocalContent>>> getRelatedDeals(@pm.i_2("x-dm-ab-scene") String sceneId,
                                                              @u_2 Map<String, Object> map);
    @o_2("/api/deal-sp/v2/area/vote")
    Observable<DealDetailRequest> vote(@a_2 RequestBody body);

    /**
     * dealId replaces {id} in the path.
     */
    @f_2("/api/deal/v3/mobile/detail/{id}")
    Observable<ApiResponse<DealDetail2>> getDealDetail(@s_2("id") String dealId);

    @f_2("/api/deal/v1/mobile/click-rank/trending/list")
    Observable<ApiResponse<ArrayList<DealInfo2>>> getTrendingClickRanks(@t_2("page") int page,
                                                                 @t_2("size") int size);

}
