/*
 * Resolves layouts to their generated view bindings. getDataBinder takes a layout resource id and
 * an inflated view, picks the single binding class listed for that id, and returns what that
 * class's static bind call gives back, passing the binding component through; an id with no case
 * yields null. getLayoutId turns a tag string of the form "layout/<name>_0" into the same resource
 * ids and returns 0 for a null or unrecognised tag, so a tag can be resolved here and its id then
 * handed to getDataBinder. No instance state is kept, so calls can come in any order and any
 * instance serves as well as another. The array form of getDataBinder and convertBrIdToString
 * return null for every argument.
 */
package android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * The superclass is written fully qualified because this class has the same simple name,
 * DataBinderMapper; importing it would clash with the class being declared. The class holds only
 * switch tables and one static constant, so a single instance can answer any number of lookups.
 */
public class DataBinderMapper extends android.databinding.DataBinderMapper {
  final static int LAYOUT_ID_COUNT = 18;

  /**
   * Takes nothing and sets nothing: with no instance fields to fill, every new instance behaves
   * exactly like every other.
   */
  public DataBinderMapper() {
  }

  /**
   * Binds an already inflated view for the layout named by layoutId: the switch picks the binding
   * class for that id and returns whatever its static bind(view, bindingComponent) yields, with
   * both arguments passed on unchanged. For example, R.layout.ui_main reaches
   * MainBinding.bind(view, bindingComponent), while an id with no case, such as the 0 that
   * getLayoutId gives for an unknown tag, falls through to null. The id alone chooses the class;
   * nothing here checks that the view was inflated from that layout.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Case labels must be compile-time constants, so this switch compiles only while every
    // R.layout field it names is a constant; Java also rejects duplicate labels, so two layouts
    // sharing one id value would stop the build rather than let one case shadow the other. The
    // cases follow alphabetical order of layout name only for reading: a switch on an int jumps by
    // value, so where a case sits has no effect at run time.
    switch(layoutId) {
                // Every case has the same shape: match one layout id, call the static bind of one
                // binding class and return at once. That is why no case needs a break and no case
                // can fall through into the next.
                case com.voice.live.lispon.R.layout.activity_anilive:
                    return com.alredor.lispon.databinding.ActivityAniliveBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_answer:
                    return com.alredor.lispon.databinding.ActivityAnswerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_answer_free_type:
                    return com.alredor.lispon.databinding.ActivityAnswerFreeTypeBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_answer_question:
                    // The class name is not built from the layout name here:
                    // activity_answer_question binds through AnswerQuestionBinding. A search for
                    // the layout name will not find its class, and renaming either the layout or
                    // the class means editing this case.
                    return com.alredor.lispon.databinding.AnswerQuestionBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_answer_type:
                    return com.alredor.lispon.databinding.ActivityAnswerTypeBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_apply_cash:
                    return com.alredor.lispon.databinding.ActivityApplyCashBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_auth_va:
                    // The Activity part moves to the end of the class name, so activity_auth_va
                    // binds through AuthVaActivityBinding rather than a name that starts with
                    // Activity.
                    return com.alredor.lispon.databinding.AuthVaActivityBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_cash_contract:
                    return com.alredor.lispon.databinding.ActivityCashContractBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_cash_history:
                    // activity_cash_history drops its prefix and binds through CashHistoryBinding,
                    // while activity_my_earnings_history further down keeps it in
                    // ActivityMyEarningsHistoryBinding; the prefix cannot be relied on when
                    // looking up a class.
                    return com.alredor.lispon.databinding.CashHistoryBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_category:
                    // activity_category binds through CategoryBinding2, while
                    // adapter_home_category further down uses CategoryBinding. They are two
                    // separate classes, so a change meant for one layout's binding belongs in the
                    // class named on that layout's own case.
                    return com.alredor.lispon.databinding.CategoryBinding2.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_challenge_search_result:
                    return com.alredor.lispon.databinding.ActivityChallengeSearchResultBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_choose_challenge_user:
                    // From here the activity_ prefix is again dropped:
                    // activity_choose_challenge_user, activity_choose_tag and activity_choose_user
                    // bind through ChooseChallengeUserBinding, ChooseTagBinding and
                    // ChooseUserBinding.
                    return com.alredor.lispon.databinding.ChooseChallengeUserBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_choose_tag:
                    return com.alredor.lispon.databinding.ChooseTagBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_choose_user:
                    return com.alredor.lispon.databinding.ChooseUserBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_comment:
                    return com.alredor.lispon.databinding.CommentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_create_challenge:
                    return com.alredor.lispon.databinding.CreateChallengeBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_earning_history:
                    return com.alredor.lispon.databinding.EarningHistoryBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_edit_personal_info:
                    // EditPersonalInfoActivityBinding puts Activity at the end, unlike
                    // EditSongListInfoBinding on the next case, which leaves it out altogether.
                    return com.alredor.lispon.databinding.EditPersonalInfoActivityBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_edit_song_list_info:
                    return com.alredor.lispon.databinding.EditSongListInfoBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_home_page_song_sheet:
                    return com.alredor.lispon.databinding.HomePageSongSheetBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_hot:
                    return com.alredor.lispon.databinding.HotBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_id_card:
                    return com.alredor.lispon.databinding.IdCardBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_lispon_card_voice:
                    // This layout binds through the class whose name ends in 2;
                    // fragment_lispon_card_voice further down binds through the same name without
                    // the 2. The two layouts therefore never share a binding class even though
                    // their names differ only by prefix.
                    return com.alredor.lispon.databinding.LisponCardVoiceBinding2.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_lispon_my_card_voice:
                    // activity_lispon_my_card_voice keeps the Activity prefix in its class, unlike
                    // activity_lispon_card_voice just above.
                    return com.alredor.lispon.databinding.ActivityLisponMyCardVoiceBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_live:
                    return com.alredor.lispon.databinding.ActivityLiveBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_live_finish:
                    return com.alredor.lispon.databinding.ActivityLiveFinishBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_live_music_list:
                    return com.alredor.lispon.databinding.ActivityLiveMusicListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_message_center:
                    return com.alredor.lispon.databinding.ActivityMessageCenterBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_message_detail:
                    return com.alredor.lispon.databinding.ActivityMessageDetailBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_my_challenge:
                    return com.alredor.lispon.databinding.ActivityMyChallengeBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_my_earnings_history:
                    return com.alredor.lispon.databinding.ActivityMyEarningsHistoryBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_my_live:
                    // From here through activity_op_position the Activity part sits at the end of
                    // each class name (MyLiveActivityBinding, MySongListActivityBinding,
                    // MyWalletActivityBinding and so on), while the following activity_person_page
                    // returns to the ActivityPersonPageBinding form.
                    return com.alredor.lispon.databinding.MyLiveActivityBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_my_song_list:
                    return com.alredor.lispon.databinding.MySongListActivityBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_my_wallet:
                    return com.alredor.lispon.databinding.MyWalletActivityBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_notify_settings:
                    return com.alredor.lispon.databinding.NotifySettingsActivityBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_notify_zb_settings:
                    return com.alredor.lispon.databinding.NotifyZbSettingsActivityBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_op_position:
                    return com.alredor.lispon.databinding.OpPositionActivityBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_person_page:
                    return com.alredor.lispon.databinding.ActivityPersonPageBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_person_settings:
                    return com.alredor.lispon.databinding.ActivityPersonSettingsBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_person_topic_page:
                    return com.alredor.lispon.databinding.ActivityPersonTopicPageBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_publish_voice:
                    return com.alredor.lispon.databinding.ActivityPublishVoiceBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_qa:
                    return com.alredor.lispon.databinding.ActivityQaBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_quick_create_song_list:
                    return com.alredor.lispon.databinding.ActivityQuickCreateSongListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_recommend_music:
                    return com.alredor.lispon.databinding.ActivityRecommendMusicBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_song_list_detail:
                    return com.alredor.lispon.databinding.ActivitySongListDetailBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_song_list_info:
                    return com.alredor.lispon.databinding.ActivitySongListInfoBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_song_sheet:
                    return com.alredor.lispon.databinding.ActivitySongSheetBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_user_bank_info:
                    return com.alredor.lispon.databinding.ActivityUserBankInfoBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.activity_write_answer:
                    return com.alredor.lispon.databinding.ActivityWriteAnswerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_answer_item:
                    // adapter_answer_item keeps its prefix in AdapterAnswerItemBinding; compare
                    // adapter_home_answer_item a few cases below, which uses a different class.
                    return com.alredor.lispon.databinding.AdapterAnswerItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_comment_item:
                    return com.alredor.lispon.databinding.AdapterCommentItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_comment_profile:
                    return com.alredor.lispon.databinding.AdapterCommentProfileBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_home_answer_item:
                    // adapter_home_answer_item drops both the adapter and home parts and binds
                    // through AnswerItemBinding, so it and adapter_answer_item above use two
                    // different classes despite their close names.
                    return com.alredor.lispon.databinding.AnswerItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_home_banner_item:
                    // The adapter_home_ layouts from here to adapter_home_topic drop that prefix
                    // from their class names, so BannerItemBinding binds adapter_home_banner_item
                    // and TopicBinding binds adapter_home_topic.
                    return com.alredor.lispon.databinding.BannerItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_home_banner_list:
                    return com.alredor.lispon.databinding.BannerListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_home_category:
                    return com.alredor.lispon.databinding.CategoryBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_home_music_item:
                    return com.alredor.lispon.databinding.MusicItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_home_music_item_new:
                    return com.alredor.lispon.databinding.MusicItemNewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_home_music_list:
                    return com.alredor.lispon.databinding.MusicListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_home_song_sheet_music_item_new:
                    return com.alredor.lispon.databinding.SongSheetMusicItemNewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_home_topic:
                    return com.alredor.lispon.databinding.TopicBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_new_pop_top:
                    // adapter_new_pop_top binds through NewPopTopBinding; the separate layout
                    // new_pop_top_item further down binds through NewPopTopItemBinding, so the two
                    // names must not be swapped.
                    return com.alredor.lispon.databinding.NewPopTopBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_person_answer_item:
                    // The adapter_person_ layouts drop the adapter part: PersonAnswerItemBinding,
                    // PersonAnswerQuestionBinding and PersonSonglistBinding.
                    return com.alredor.lispon.databinding.PersonAnswerItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_person_answer_question:
                    return com.alredor.lispon.databinding.PersonAnswerQuestionBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_person_songlist:
                    return com.alredor.lispon.databinding.PersonSonglistBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.adapter_question_item:
                    // adapter_question_item likewise binds through QuestionItemBinding, without
                    // the adapter part.
                    return com.alredor.lispon.databinding.QuestionItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.alarm_category_gridview:
                    return com.alredor.lispon.databinding.AlarmCategoryGridviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.asmr_recommend_music:
                    return com.alredor.lispon.databinding.AsmrRecommendMusicBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.asmr_recommend_music_item:
                    return com.alredor.lispon.databinding.AsmrRecommendMusicItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.asmr_recommend_users:
                    return com.alredor.lispon.databinding.AsmrRecommendUsersBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.category_recommend_music:
                    return com.alredor.lispon.databinding.CategoryRecommendMusicBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.category_recommend_music_item:
                    return com.alredor.lispon.databinding.CategoryRecommendMusicItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.category_recommend_music_list:
                    return com.alredor.lispon.databinding.CategoryRecommendMusicListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.category_recommend_music_list_item:
                    return com.alredor.lispon.databinding.CategoryRecommendMusicListItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.category_recommend_user_item:
                    return com.alredor.lispon.databinding.CategoryRecommendUserItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.category_recommend_users:
                    return com.alredor.lispon.databinding.CategoryRecommendUsersBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_add_to_song_list:
                    // The first four dialog_ layouts keep the Dialog prefix in their class names
                    // (DialogAddToSongListBinding through DialogChooseAccountTypeBinding).
                    return com.alredor.lispon.databinding.DialogAddToSongListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_apply_anchor:
                    return com.alredor.lispon.databinding.DialogApplyAnchorBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_bind_twitter:
                    return com.alredor.lispon.databinding.DialogBindTwitterBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_choose_account_type:
                    return com.alredor.lispon.databinding.DialogChooseAccountTypeBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_common_operation:
                    // From dialog_common_operation onward the Dialog part moves to the end of the
                    // class name, as in CommonOperationDialogBinding and CashResultDialogBinding;
                    // dialog_confirm_cash_result also loses its confirm part.
                    return com.alredor.lispon.databinding.CommonOperationDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_confirm_cash_result:
                    return com.alredor.lispon.databinding.CashResultDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_create_topic_tips:
                    return com.alredor.lispon.databinding.CreateTopicTipsDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_date_picker:
                    return com.alredor.lispon.databinding.DatePickerDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_enviornment:
                    // The layout is named dialog_enviornment while its class is
                    // EnvironmentDialogBinding; the word is spelled differently in the two names,
                    // so a text search for one spelling will not reach the other.
                    return com.alredor.lispon.databinding.EnvironmentDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_item_twitter:
                    // dialog_item_twitter reverses its word order in TwitterItemDialogBinding.
                    return com.alredor.lispon.databinding.TwitterItemDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_music_operation:
                    return com.alredor.lispon.databinding.MusicOperationDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_public_song_list:
                    return com.alredor.lispon.databinding.PublicSongListDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_rename_bgm:
                    return com.alredor.lispon.databinding.RenameBgmDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_rename_music:
                    return com.alredor.lispon.databinding.RenameMusicDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_share_podcast:
                    return com.alredor.lispon.databinding.SharePodcastDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_sns_share:
                    return com.alredor.lispon.databinding.SnsShareDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_song_sheet_all_tags:
                    // dialog_song_sheet_all_tags binds through SongSheetAllTagsBinding, with no
                    // Dialog part at all, unlike the dialog cases on either side.
                    return com.alredor.lispon.databinding.SongSheetAllTagsBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_task_reward:
                    return com.alredor.lispon.databinding.TaskRewardDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_udapte_version:
                    // The layout name dialog_udapte_version and the class
                    // UpdateVersionDialogBinding spell that word differently; getLayoutId's tag
                    // for it follows the layout spelling.
                    return com.alredor.lispon.databinding.UpdateVersionDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_unbind_twitter:
                    return com.alredor.lispon.databinding.UnbindTwitterDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_verify_order_loading:
                    return com.alredor.lispon.databinding.VerifyOrderLoadingDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.dialog_visitor_notify_setting:
                    return com.alredor.lispon.databinding.VisitorNotifySettingDialogBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.empty_recyclerview:
                    // empty_recyclerview binds through the app-side EmptyRecyclerViewBinding,
                    // which is a different class from the library's EmptyViewBinding used for
                    // recyclerview_emptyview further down.
                    return com.alredor.lispon.databinding.EmptyRecyclerViewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.follow_answer_type_layout:
                    return com.alredor.lispon.databinding.FollowAnswerTypeLayoutBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fool_day_activity:
                    return com.alredor.lispon.databinding.FoolDayActivityBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_category_follow:
                    // fragment_ layouts use three class-name forms: Fragment at the end
                    // (CategoryFollowFragmentBinding, CategoryTabFragmentBinding), no Fragment
                    // part (ChallengeContainerBinding, FirstPageBinding) and Fragment at the front
                    // (FragmentSongListBinding further down).
                    return com.alredor.lispon.databinding.CategoryFollowFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_category_tab:
                    return com.alredor.lispon.databinding.CategoryTabFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_challenge_container:
                    return com.alredor.lispon.databinding.ChallengeContainerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_first_page:
                    return com.alredor.lispon.databinding.FirstPageBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_first_page_new:
                    return com.alredor.lispon.databinding.FirstPageNewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_guide:
                    // fragment_guide binds through GuideBinding, while ui_guide further down uses
                    // GuideBinding2; both are listed, each with its own class.
                    return com.alredor.lispon.databinding.GuideBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_join_topic_list:
                    return com.alredor.lispon.databinding.JoinTopicListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_lispon_card_voice:
                    // This is the class without the 2 suffix; activity_lispon_card_voice above
                    // binds through the one with it.
                    return com.alredor.lispon.databinding.LisponCardVoiceBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_live:
                    return com.alredor.lispon.databinding.LiveFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_live_bgm:
                    // fragment_live_bgm binds through LiveBgmBinding, with no Fragment part,
                    // unlike fragment_live just above and fragment_live_effect just below.
                    return com.alredor.lispon.databinding.LiveBgmBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_live_effect:
                    return com.alredor.lispon.databinding.LiveEffectFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_live_empty:
                    return com.alredor.lispon.databinding.LiveEmptyFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_live_flow:
                    return com.alredor.lispon.databinding.LiveFlowFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_my_topic_list:
                    return com.alredor.lispon.databinding.MyTopicListFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_purchase_coin:
                    return com.alredor.lispon.databinding.PurchaseCoinFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_qa:
                    return com.alredor.lispon.databinding.QaFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_recycleview:
                    return com.alredor.lispon.databinding.RecycleviewFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_result_song_list:
                    return com.alredor.lispon.databinding.ResultSongListFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_search_topic:
                    return com.alredor.lispon.databinding.SearchTopicFragmentBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_song_list:
                    // fragment_song_list through fragment_varank keep Fragment at the front of the
                    // class name, unlike the search and result fragments just above.
                    return com.alredor.lispon.databinding.FragmentSongListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_topic_list:
                    return com.alredor.lispon.databinding.FragmentTopicListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_user_search:
                    return com.alredor.lispon.databinding.FragmentUserSearchBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.fragment_varank:
                    return com.alredor.lispon.databinding.FragmentVarankBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.home_alarm_fragment_recyclerview:
                    // The home_ layouts keep their prefix in their class names, as
                    // HomeAlarmFragmentRecyclerviewBinding shows.
                    return com.alredor.lispon.databinding.HomeAlarmFragmentRecyclerviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.home_podcast_banner_vp:
                    return com.alredor.lispon.databinding.HomePodcastBannerVpBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.home_podcast_item:
                    return com.alredor.lispon.databinding.HomePodcastItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_alarm_category_tab:
                    return com.alredor.lispon.databinding.ItemAlarmCategoryTabBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_alarm_category_textview:
                    return com.alredor.lispon.databinding.ItemAlarmCategoryTextviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_alarm_list:
                    return com.alredor.lispon.databinding.ItemAlarmListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_answer_type:
                    return com.alredor.lispon.databinding.ItemAnswerTypeBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_asmr_info:
                    // From item_asmr_info through item_earning_history_data the Item part moves to
                    // the end of the class name; item_earning_history_day right after keeps it at
                    // the front, so neighbouring layouts cannot be assumed to share a naming form.
                    return com.alredor.lispon.databinding.AsmrInfoItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_asmr_tag:
                    return com.alredor.lispon.databinding.AsmrTagItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_block_list:
                    // item_block_list binds through BlockListItemBinding, which is distinct from
                    // BlockListBinding used for ui_block_list further down.
                    return com.alredor.lispon.databinding.BlockListItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_cash_record:
                    return com.alredor.lispon.databinding.CashRecordItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_category_search_user:
                    return com.alredor.lispon.databinding.CategorySearchUserItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_challenge_invite_me:
                    return com.alredor.lispon.databinding.ChallengeInviteMeItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_choose_challenger:
                    return com.alredor.lispon.databinding.ChooseChallengerItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_choose_challenger_follow:
                    return com.alredor.lispon.databinding.ChooseChallengerFollowItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_earning_history_data:
                    return com.alredor.lispon.databinding.EarningHistoryDataItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_earning_history_day:
                    return com.alredor.lispon.databinding.ItemEarningHistoryDayBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_earning_live:
                    return com.alredor.lispon.databinding.ItemEarningLiveBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_earning_sign_in:
                    return com.alredor.lispon.databinding.ItemEarningSignInBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_edit_song_list_tag:
                    return com.alredor.lispon.databinding.ItemEditSongListTagBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_expand_history:
                    return com.alredor.lispon.databinding.ItemExpandHistoryBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_fan_common:
                    return com.alredor.lispon.databinding.ItemFanCommonBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_fan_contribution_law:
                    return com.alredor.lispon.databinding.ItemFanContributionLawBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_fan_top1:
                    return com.alredor.lispon.databinding.ItemFanTop1Binding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_fan_top2:
                    return com.alredor.lispon.databinding.ItemFanTop2Binding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_follow_user_head:
                    return com.alredor.lispon.databinding.ItemFollowUserHeadBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_follower:
                    return com.alredor.lispon.databinding.ItemFollowerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_home_alarm:
                    return com.alredor.lispon.databinding.ItemHomeAlarmBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_home_banner_image:
                    return com.alredor.lispon.databinding.ItemHomeBannerImageBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_home_follow_user:
                    return com.alredor.lispon.databinding.ItemHomeFollowUserBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_home_qa_title:
                    return com.alredor.lispon.databinding.ItemHomeQaTitleBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_home_rec_live:
                    return com.alredor.lispon.databinding.ItemHomeRecLiveBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_home_tag_and_list:
                    return com.alredor.lispon.databinding.ItemHomeTagAndListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_home_topic:
                    return com.alredor.lispon.databinding.ItemHomeTopicBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_join_topic:
                    return com.alredor.lispon.databinding.ItemJoinTopicBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_live_ban_list:
                    return com.alredor.lispon.databinding.ItemLiveBanListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_live_call_list:
                    return com.alredor.lispon.databinding.ItemLiveCallListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_live_channel:
                    return com.alredor.lispon.databinding.ItemLiveChannelBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_live_channel_system_bg:
                    // The class names for item_live_channel_system_bg and
                    // item_live_channel_user_bg leave out the bg part:
                    // ItemLiveChannelSystemBinding and ItemLiveChannelUserBinding.
                    return com.alredor.lispon.databinding.ItemLiveChannelSystemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_live_channel_user_bg:
                    return com.alredor.lispon.databinding.ItemLiveChannelUserBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_live_choose_tag_textview:
                    // item_live_choose_tag_textview binds through ItemLiveChooseTagBinding,
                    // without the textview part.
                    return com.alredor.lispon.databinding.ItemLiveChooseTagBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_live_flow:
                    return com.alredor.lispon.databinding.ItemLiveFlowBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_live_music_list:
                    return com.alredor.lispon.databinding.ItemLiveMusicListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_live_tag:
                    return com.alredor.lispon.databinding.ItemLiveTagBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_load_more_tips:
                    return com.alredor.lispon.databinding.ItemLoadMoreTipsBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_manager_alarm:
                    return com.alredor.lispon.databinding.ItemManagerAlarmBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_money_check_in:
                    return com.alredor.lispon.databinding.ItemMoneyCheckInBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_money_law:
                    return com.alredor.lispon.databinding.ItemMoneyLawBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_money_product:
                    return com.alredor.lispon.databinding.ItemMoneyProductBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_money_remain_reward:
                    return com.alredor.lispon.databinding.ItemMoneyRemainRewardBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_more_head_tv:
                    return com.alredor.lispon.databinding.ItemMoreHeadTvBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_my_topic:
                    return com.alredor.lispon.databinding.ItemMyTopicBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_new_home_alarm:
                    // From item_new_home_alarm through item_official_answer the Item part is
                    // dropped (NewHomeAlarmBinding, OfficialAlarmBinding); item_official_qa right
                    // after keeps it in ItemOfficialQaBinding.
                    return com.alredor.lispon.databinding.NewHomeAlarmBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_new_home_banner:
                    return com.alredor.lispon.databinding.NewHomeBannerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_new_home_entry:
                    return com.alredor.lispon.databinding.NewHomeEntryBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_new_user_text:
                    return com.alredor.lispon.databinding.NewUserTextBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_new_voice_search_user:
                    return com.alredor.lispon.databinding.NewVoiceSearchUserBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_official_alarm:
                    return com.alredor.lispon.databinding.OfficialAlarmBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_official_answer:
                    return com.alredor.lispon.databinding.OfficialAnswerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_official_qa:
                    return com.alredor.lispon.databinding.ItemOfficialQaBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_person_tag_small_textview:
                    // The item_person_ layouts also drop the Item part:
                    // PersonTagSmallTextviewBinding, PersonTagTextviewBinding and
                    // PersonTopicTitleBinding.
                    return com.alredor.lispon.databinding.PersonTagSmallTextviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_person_tag_textview:
                    return com.alredor.lispon.databinding.PersonTagTextviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_person_topic_title:
                    return com.alredor.lispon.databinding.PersonTopicTitleBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_player_list:
                    return com.alredor.lispon.databinding.ItemPlayerListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_predict_topic_list_item:
                    return com.alredor.lispon.databinding.ItemPredictTopicListItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_recommend_tag_textview:
                    return com.alredor.lispon.databinding.ItemRecommendTagTextviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_recommend_user:
                    return com.alredor.lispon.databinding.ItemRecommendUserBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_recommend_user_sticky_head:
                    return com.alredor.lispon.databinding.ItemRecommendUserStickyHeadBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_card_voice:
                    return com.alredor.lispon.databinding.ItemSearchCardVoiceBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_challenge_list:
                    return com.alredor.lispon.databinding.ItemSearchChallengeListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_challenge_list_item:
                    return com.alredor.lispon.databinding.ItemSearchChallengeListItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_history:
                    return com.alredor.lispon.databinding.ItemSearchHistoryBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_home_banner:
                    return com.alredor.lispon.databinding.ItemSearchHomeBannerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_home_hall:
                    return com.alredor.lispon.databinding.ItemSearchHomeHallBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_home_topic:
                    return com.alredor.lispon.databinding.ItemSearchHomeTopicBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_pop_textview:
                    return com.alredor.lispon.databinding.ItemSearchPopTextviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_show_user:
                    // From item_search_show_user through item_song_list_tag_textview the Item part
                    // is dropped again (SearchShowUserBinding, SettingNotify1Binding,
                    // SongListItemBinding); item_sp_banner after them keeps it.
                    return com.alredor.lispon.databinding.SearchShowUserBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_song_list:
                    return com.alredor.lispon.databinding.SearchSongListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_song_list_tips:
                    return com.alredor.lispon.databinding.SearchSongListTipsBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_search_user:
                    return com.alredor.lispon.databinding.SearchUserBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_setting_empty:
                    return com.alredor.lispon.databinding.SettingEmptyBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_setting_notify1:
                    return com.alredor.lispon.databinding.SettingNotify1Binding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_setting_notify2:
                    return com.alredor.lispon.databinding.SettingNotify2Binding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_setting_notify_follower:
                    return com.alredor.lispon.databinding.SettingNotifyFollowerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_song_list_item:
                    return com.alredor.lispon.databinding.SongListItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_song_list_tag_textview:
                    return com.alredor.lispon.databinding.SongListTagTextviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_sp_banner:
                    return com.alredor.lispon.databinding.ItemSpBannerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_sp_live_banner:
                    return com.alredor.lispon.databinding.ItemSpLiveBannerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_sp_rank_user_type:
                    return com.alredor.lispon.databinding.ItemSpRankUserTypeBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_tag_edittext:
                    return com.alredor.lispon.databinding.ItemTagEdittextBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_top_list:
                    return com.alredor.lispon.databinding.ItemTopListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_topic_answer:
                    return com.alredor.lispon.databinding.ItemTopicAnswerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_topic_list:
                    return com.alredor.lispon.databinding.ItemTopicListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_update_version:
                    return com.alredor.lispon.databinding.ItemUpdateVersionBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_user:
                    return com.alredor.lispon.databinding.ItemUserBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_varank_time:
                    return com.alredor.lispon.databinding.ItemVarankTimeBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_varank_user:
                    return com.alredor.lispon.databinding.ItemVarankUserBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_varank_user_top:
                    return com.alredor.lispon.databinding.ItemVarankUserTopBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.item_voice_card_tags:
                    // item_voice_card_tags binds through VoiceCardTagsBinding, without the Item
                    // part.
                    return com.alredor.lispon.databinding.VoiceCardTagsBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.layout_live_notice_view:
                    // The layout_ layouts drop that prefix: LiveNoticeViewBinding,
                    // MyliveNoticeViewBinding, and below ZbNotifyHeaderBinding and
                    // ZbNotifyPopBinding.
                    return com.alredor.lispon.databinding.LiveNoticeViewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.layout_mylive_notice_view:
                    return com.alredor.lispon.databinding.MyliveNoticeViewBinding.bind(view, bindingComponent);
                // This binding class lives in the com.alredor.library package, yet the id is the
                // one from this app's R. The library layout is reached through the merged
                // resources of the app.
                case com.voice.live.lispon.R.layout.layout_no_more:
                    return com.alredor.library.databinding.LayoutNoMoreBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.layout_zb_notify_header:
                    return com.alredor.lispon.databinding.ZbNotifyHeaderBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.layout_zb_notify_pop:
                    return com.alredor.lispon.databinding.ZbNotifyPopBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.list_end_textview:
                    return com.alredor.lispon.databinding.ListEndTextviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.live_channels_fragment_recyclerview:
                    return com.alredor.lispon.databinding.LiveChannelsFragmentRecyclerviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.new_pop_top_item:
                    // new_pop_top_item binds through NewPopTopItemBinding, distinct from
                    // NewPopTopBinding used for adapter_new_pop_top.
                    return com.alredor.lispon.databinding.NewPopTopItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.placeholder_line:
                    return com.alredor.lispon.databinding.PlaceholderLineBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.play_gift_cover_item:
                    return com.alredor.lispon.databinding.PlayGiftCoverItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.play_gift_item:
                    return com.alredor.lispon.databinding.PlayGiftItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.play_gift_total:
                    return com.alredor.lispon.databinding.PlayGiftTotalBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.podcast_category_item:
                    return com.alredor.lispon.databinding.PodcastCategoryItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.podcast_detail_actor_item:
                    // podcast_detail_actor_item binds through ActorItemBinding, dropping the
                    // podcast_detail part that its neighbours keep.
                    return com.alredor.lispon.databinding.ActorItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.podcast_detail_item:
                    return com.alredor.lispon.databinding.PodcastDetailItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.podcast_detail_person:
                    return com.alredor.lispon.databinding.PodcastDetailPersonBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.podcast_list_item:
                    return com.alredor.lispon.databinding.PodcastListItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.pop_message_operation:
                    return com.alredor.lispon.databinding.PopMessageOperationBinding.bind(view, bindingComponent);
                // Like layout_no_more, this layout and recyclerview_network_error are bound
                // through com.alredor.library classes.
                case com.voice.live.lispon.R.layout.recyclerview_emptyview:
                    return com.alredor.library.databinding.EmptyViewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.recyclerview_network_error:
                    return com.alredor.library.databinding.NetworkErrorBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.search_home_topic_item:
                    return com.alredor.lispon.databinding.SearchHomeTopicItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.search_tag_gridview:
                    return com.alredor.lispon.databinding.SearchTagGridviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.search_tag_textview:
                    return com.alredor.lispon.databinding.SearchTagTextviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.separate_left_line:
                    return com.alredor.lispon.databinding.SeparateLeftLineBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.separate_line:
                    return com.alredor.lispon.databinding.SeparateLineBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.separe_left_and_right_line:
                    // The layout separe_left_and_right_line binds through
                    // SeparateLeftAndRightLineBinding; the first word is spelled differently in
                    // the two names, and getLayoutId's tag uses the layout spelling.
                    return com.alredor.lispon.databinding.SeparateLeftAndRightLineBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.single_comments_layout:
                    return com.alredor.lispon.databinding.SingleCommentsLayoutBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.single_comments_layout_my:
                    return com.alredor.lispon.databinding.SingleCommentsLayoutMyBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.sp_time_type_layout:
                    return com.alredor.lispon.databinding.SpTimeTypeLayoutBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.topic_answer_item:
                    return com.alredor.lispon.databinding.TopicAnswerItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.topic_answer_item_empty:
                    return com.alredor.lispon.databinding.TopicAnswerItemEmptyBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_alarm_home:
                    // ui_alarm_home, ui_alarm_ring and ui_alarm_set keep Ui in their class names,
                    // but ui_alarm_week right after binds through AlarmWeekBinding without it.
                    return com.alredor.lispon.databinding.UiAlarmHomeBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_alarm_ring:
                    return com.alredor.lispon.databinding.UiAlarmRingBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_alarm_set:
                    return com.alredor.lispon.databinding.UiAlarmSetBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_alarm_week:
                    return com.alredor.lispon.databinding.AlarmWeekBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_answer_price_setting:
                    // From ui_answer_price_setting through ui_search_home the Ui prefix is
                    // dropped, so ui_main binds through MainBinding and ui_block_list through
                    // BlockListBinding.
                    return com.alredor.lispon.databinding.AnswerPriceSettingBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_block_list:
                    return com.alredor.lispon.databinding.BlockListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_fans_contribution:
                    return com.alredor.lispon.databinding.FansContributionBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_feedback:
                    return com.alredor.lispon.databinding.FeedbackBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_follow_answer:
                    return com.alredor.lispon.databinding.FollowAnswerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_follow_home:
                    return com.alredor.lispon.databinding.FollowHomeBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_follow_podcast:
                    return com.alredor.lispon.databinding.FollowPodcastBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_guide:
                    // ui_guide binds through GuideBinding2, the counterpart of GuideBinding used
                    // for fragment_guide.
                    return com.alredor.lispon.databinding.GuideBinding2.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_home_page:
                    return com.alredor.lispon.databinding.HomePageBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_introduction_setting:
                    return com.alredor.lispon.databinding.IntroductionSettingBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_live_alpha_set:
                    return com.alredor.lispon.databinding.LiveAlphaSetBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_live_setting:
                    return com.alredor.lispon.databinding.LiveSettingBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_live_tag_set:
                    return com.alredor.lispon.databinding.LiveTagSetBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_main:
                    // Worked path: getLayoutId("layout/ui_main_0") returns R.layout.ui_main, and
                    // passing that id here returns MainBinding.bind(view, bindingComponent).
                    return com.alredor.lispon.databinding.MainBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_money_main:
                    return com.alredor.lispon.databinding.MoneyMainBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_music_player:
                    return com.alredor.lispon.databinding.MusicPlayerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_my_topic:
                    return com.alredor.lispon.databinding.MyTopicBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_person_tag_set:
                    return com.alredor.lispon.databinding.PersonTagSetBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_podcast:
                    return com.alredor.lispon.databinding.PodcastBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_product_settings:
                    return com.alredor.lispon.databinding.ProductSettingsBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_rank:
                    return com.alredor.lispon.databinding.RankBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_rank_module:
                    return com.alredor.lispon.databinding.RankModuleBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_recommend_tag_choose:
                    return com.alredor.lispon.databinding.RecommendTagChooseBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_recommend_user_choose:
                    return com.alredor.lispon.databinding.RecommendUserChooseBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_record:
                    return com.alredor.lispon.databinding.RecordBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_remark_setting:
                    return com.alredor.lispon.databinding.RemarkSettingBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_search_activity:
                    return com.alredor.lispon.databinding.SearchActivityBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_search_answer:
                    return com.alredor.lispon.databinding.SearchAnswerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_search_fragment_new:
                    return com.alredor.lispon.databinding.SearchFragmentNewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_search_home:
                    return com.alredor.lispon.databinding.SearchHomeBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_settings:
                    // From ui_settings through ui_varank the class names keep the Ui prefix,
                    // unlike most ui_ layouts above.
                    return com.alredor.lispon.databinding.UiSettingsBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_signature_setting:
                    return com.alredor.lispon.databinding.UiSignatureSettingBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_sp_rank:
                    return com.alredor.lispon.databinding.UiSpRankBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_topic_detail:
                    return com.alredor.lispon.databinding.UiTopicDetailBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_topic_list:
                    return com.alredor.lispon.databinding.UiTopicListBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_topic_player:
                    return com.alredor.lispon.databinding.UiTopicPlayerBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_user_category:
                    return com.alredor.lispon.databinding.UiUserCategoryBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_usernick_setting:
                    return com.alredor.lispon.databinding.UiUsernickSettingBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.ui_varank:
                    return com.alredor.lispon.databinding.UiVarankBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.user_sort_gridview:
                    return com.alredor.lispon.databinding.UserSortGridviewBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.user_sort_gridview_item:
                    return com.alredor.lispon.databinding.UserSortGridviewItemBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.view_home_banner_foot:
                    // view_home_banner_foot and view_person_settings keep View in their class
                    // names; the view_ layouts after them drop it, and the view_stub_ ones drop
                    // view_stub_ as well (FollowGuiAnimationBinding, FollowLoginHeaderBinding).
                    return com.alredor.lispon.databinding.ViewHomeBannerFootBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.view_person_settings:
                    return com.alredor.lispon.databinding.ViewPersonSettingsBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.view_player_cover:
                    return com.alredor.lispon.databinding.PlayerCoverBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.view_stub_follow_gui_animation:
                    return com.alredor.lispon.databinding.FollowGuiAnimationBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.view_stub_follow_login_header:
                    return com.alredor.lispon.databinding.FollowLoginHeaderBinding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.view_titlebar1:
                    // view_titlebar1 and view_titlebar2 bind through Titlebar1Binding and
                    // Titlebar2Binding, two separate classes chosen by the digit alone.
                    return com.alredor.lispon.databinding.Titlebar1Binding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.view_titlebar2:
                    return com.alredor.lispon.databinding.Titlebar2Binding.bind(view, bindingComponent);
                case com.voice.live.lispon.R.layout.view_user_blocked:
                    return com.alredor.lispon.databinding.UserBlockedBinding.bind(view, bindingComponent);
                // The default has no statement of its own and leaves the switch; since every
                // matching case returns directly, control reaches the return below only when the
                // id matched none of them.
                default:
        }
        // null is the only result for an unlisted id, including 0, so callers must check for it
        // rather than expect an exception.
        return null;
  }

  /**
   * Returns null whatever views and layoutId hold, even for an id the single-view getDataBinder
   * above knows; no layout is bound through this array form.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  // Maps a layout tag such as "layout/ui_main_0" to its layout resource id; 0 when unknown.
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so the null tag has to be turned away
    // before the switch.
    if (tag == null) {
      // A null tag gives the same 0 as an unknown one, so a caller cannot tell the two apart from
      // the result.
      return 0;
    }
    // The match is exact and case-sensitive: "layout/ui_main_0" finds a case, but "ui_main_0",
    // "layout/ui_main_1" or "layout/UI_MAIN_0" all fall to the default and return 0. Each case
    // string is "layout/", then a layout name, then "_0", and returns that layout's id. Duplicate
    // case strings would not compile, and the cases here are in no sorted order, which does not
    // matter because a String switch finds its case by value.
    switch(tag) {
        // Worked path for the first case: "layout/activity_op_position_0" gives
        // R.layout.activity_op_position, and getDataBinder with that id returns
        // OpPositionActivityBinding.bind(view, bindingComponent).
        case "layout/activity_op_position_0":
            return com.voice.live.lispon.R.layout.activity_op_position;
        case "layout/item_search_home_hall_0":
            return com.voice.live.lispon.R.layout.item_search_home_hall;
        case "layout/dialog_create_topic_tips_0":
            return com.voice.live.lispon.R.layout.dialog_create_topic_tips;
        case "layout/activity_song_sheet_0":
            return com.voice.live.lispon.R.layout.activity_song_sheet;
        case "layout/adapter_home_banner_list_0":
            return com.voice.live.lispon.R.layout.adapter_home_banner_list;
        case "layout/item_setting_empty_0":
            return com.voice.live.lispon.R.layout.item_setting_empty;
        case "layout/asmr_recommend_music_0":
            return com.voice.live.lispon.R.layout.asmr_recommend_music;
        case "layout/activity_song_list_detail_0":
            return com.voice.live.lispon.R.layout.activity_song_list_detail;
        case "layout/item_edit_song_list_tag_0":
            return com.voice.live.lispon.R.layout.item_edit_song_list_tag;
        case "layout/activity_write_answer_0":
            return com.voice.live.lispon.R.layout.activity_write_answer;
        case "layout/item_home_topic_0":
            return com.voice.live.lispon.R.layout.item_home_topic;
        case "layout/category_recommend_music_list_item_0":
            return com.voice.live.lispon.R.layout.category_recommend_music_list_item;
        case "layout/adapter_person_songlist_0":
            return com.voice.live.lispon.R.layout.adapter_person_songlist;
        case "layout/ui_remark_setting_0":
            return com.voice.live.lispon.R.layout.ui_remark_setting;
        case "layout/item_category_search_user_0":
            return com.voice.live.lispon.R.layout.item_category_search_user;
        case "layout/item_new_voice_search_user_0":
            return com.voice.live.lispon.R.layout.item_new_voice_search_user;
        case "layout/fragment_live_bgm_0":
            return com.voice.live.lispon.R.layout.fragment_live_bgm;
        case "layout/item_choose_challenger_follow_0":
            return com.voice.live.lispon.R.layout.item_choose_challenger_follow;
        case "layout/activity_choose_challenge_user_0":
            return com.voice.live.lispon.R.layout.activity_choose_challenge_user;
        case "layout/fragment_lispon_card_voice_0":
            return com.voice.live.lispon.R.layout.fragment_lispon_card_voice;
        case "layout/dialog_unbind_twitter_0":
            return com.voice.live.lispon.R.layout.dialog_unbind_twitter;
        case "layout/separe_left_and_right_line_0":
            return com.voice.live.lispon.R.layout.separe_left_and_right_line;
        case "layout/list_end_textview_0":
            return com.voice.live.lispon.R.layout.list_end_textview;
        case "layout/fragment_live_empty_0":
            return com.voice.live.lispon.R.layout.fragment_live_empty;
        case "layout/activity_qa_0":
            return com.voice.live.lispon.R.layout.activity_qa;
        case "layout/ui_search_home_0":
            return com.voice.live.lispon.R.layout.ui_search_home;
        case "layout/activity_edit_personal_info_0":
            return com.voice.live.lispon.R.layout.activity_edit_personal_info;
        case "layout/item_home_alarm_0":
            return com.voice.live.lispon.R.layout.item_home_alarm;
        case "layout/dialog_add_to_song_list_0":
            return com.voice.live.lispon.R.layout.dialog_add_to_song_list;
        case "layout/activity_anilive_0":
            return com.voice.live.lispon.R.layout.activity_anilive;
        // activity_earning_history and activity_my_earnings_history (further down) are different
        // tags for different layouts, and each resolves to its own id.
        case "layout/activity_earning_history_0":
            return com.voice.live.lispon.R.layout.activity_earning_history;
        case "layout/view_stub_follow_login_header_0":
            return com.voice.live.lispon.R.layout.view_stub_follow_login_header;
        case "layout/item_earning_history_day_0":
            return com.voice.live.lispon.R.layout.item_earning_history_day;
        case "layout/item_live_music_list_0":
            return com.voice.live.lispon.R.layout.item_live_music_list;
        case "layout/fragment_challenge_container_0":
            return com.voice.live.lispon.R.layout.fragment_challenge_container;
        case "layout/ui_my_topic_0":
            return com.voice.live.lispon.R.layout.ui_my_topic;
        case "layout/fragment_qa_0":
            return com.voice.live.lispon.R.layout.fragment_qa;
        case "layout/dialog_sns_share_0":
            return com.voice.live.lispon.R.layout.dialog_sns_share;
        case "layout/activity_hot_0":
            return com.voice.live.lispon.R.layout.activity_hot;
        case "layout/item_top_list_0":
            return com.voice.live.lispon.R.layout.item_top_list;
        case "layout/adapter_home_music_item_new_0":
            return com.voice.live.lispon.R.layout.adapter_home_music_item_new;
        case "layout/ui_follow_podcast_0":
            return com.voice.live.lispon.R.layout.ui_follow_podcast;
        case "layout/dialog_item_twitter_0":
            return com.voice.live.lispon.R.layout.dialog_item_twitter;
        case "layout/dialog_verify_order_loading_0":
            return com.voice.live.lispon.R.layout.dialog_verify_order_loading;
        case "layout/fragment_recycleview_0":
            return com.voice.live.lispon.R.layout.fragment_recycleview;
        case "layout/live_channels_fragment_recyclerview_0":
            return com.voice.live.lispon.R.layout.live_channels_fragment_recyclerview;
        case "layout/activity_edit_song_list_info_0":
            return com.voice.live.lispon.R.layout.activity_edit_song_list_info;
        case "layout/view_person_settings_0":
            return com.voice.live.lispon.R.layout.view_person_settings;
        case "layout/item_sp_banner_0":
            return com.voice.live.lispon.R.layout.item_sp_banner;
        case "layout/dialog_rename_music_0":
            return com.voice.live.lispon.R.layout.dialog_rename_music;
        case "layout/item_official_answer_0":
            return com.voice.live.lispon.R.layout.item_official_answer;
        case "layout/dialog_visitor_notify_setting_0":
            return com.voice.live.lispon.R.layout.dialog_visitor_notify_setting;
        case "layout/item_varank_time_0":
            return com.voice.live.lispon.R.layout.item_varank_time;
        case "layout/adapter_new_pop_top_0":
            return com.voice.live.lispon.R.layout.adapter_new_pop_top;
        case "layout/layout_mylive_notice_view_0":
            return com.voice.live.lispon.R.layout.layout_mylive_notice_view;
        case "layout/activity_cash_contract_0":
            return com.voice.live.lispon.R.layout.activity_cash_contract;
        case "layout/item_varank_user_0":
            return com.voice.live.lispon.R.layout.item_varank_user;
        case "layout/item_setting_notify_follower_0":
            return com.voice.live.lispon.R.layout.item_setting_notify_follower;
        case "layout/activity_auth_va_0":
            return com.voice.live.lispon.R.layout.activity_auth_va;
        case "layout/item_fan_contribution_law_0":
            return com.voice.live.lispon.R.layout.item_fan_contribution_law;
        case "layout/view_stub_follow_gui_animation_0":
            return com.voice.live.lispon.R.layout.view_stub_follow_gui_animation;
        case "layout/empty_recyclerview_0":
            return com.voice.live.lispon.R.layout.empty_recyclerview;
        case "layout/item_answer_type_0":
            return com.voice.live.lispon.R.layout.item_answer_type;
        case "layout/item_home_banner_image_0":
            return com.voice.live.lispon.R.layout.item_home_banner_image;
        // The tag and the id both use the app's layout_no_more name even though getDataBinder
        // binds this id through a library class; tag, id and binder stay in step only while this
        // case and that one name the same layout.
        case "layout/layout_no_more_0":
            return com.voice.live.lispon.R.layout.layout_no_more;
        case "layout/activity_answer_0":
            return com.voice.live.lispon.R.layout.activity_answer;
        case "layout/activity_choose_tag_0":
            return com.voice.live.lispon.R.layout.activity_choose_tag;
        case "layout/dialog_date_picker_0":
            return com.voice.live.lispon.R.layout.dialog_date_picker;
        case "layout/item_user_0":
            return com.voice.live.lispon.R.layout.item_user;
        case "layout/fragment_user_search_0":
            return com.voice.live.lispon.R.layout.fragment_user_search;
        case "layout/item_home_rec_live_0":
            return com.voice.live.lispon.R.layout.item_home_rec_live;
        case "layout/item_expand_history_0":
            return com.voice.live.lispon.R.layout.item_expand_history;
        case "layout/item_search_song_list_tips_0":
            return com.voice.live.lispon.R.layout.item_search_song_list_tips;
        case "layout/item_search_user_0":
            return com.voice.live.lispon.R.layout.item_search_user;
        case "layout/item_sp_live_banner_0":
            return com.voice.live.lispon.R.layout.item_sp_live_banner;
        case "layout/home_alarm_fragment_recyclerview_0":
            return com.voice.live.lispon.R.layout.home_alarm_fragment_recyclerview;
        case "layout/activity_message_detail_0":
            return com.voice.live.lispon.R.layout.activity_message_detail;
        case "layout/sp_time_type_layout_0":
            return com.voice.live.lispon.R.layout.sp_time_type_layout;
        case "layout/ui_person_tag_set_0":
            return com.voice.live.lispon.R.layout.ui_person_tag_set;
        case "layout/activity_apply_cash_0":
            return com.voice.live.lispon.R.layout.activity_apply_cash;
        case "layout/item_person_tag_textview_0":
            return com.voice.live.lispon.R.layout.item_person_tag_textview;
        case "layout/home_podcast_item_0":
            return com.voice.live.lispon.R.layout.home_podcast_item;
        case "layout/ui_live_alpha_set_0":
            return com.voice.live.lispon.R.layout.ui_live_alpha_set;
        case "layout/ui_search_answer_0":
            return com.voice.live.lispon.R.layout.ui_search_answer;
        case "layout/ui_live_setting_0":
            return com.voice.live.lispon.R.layout.ui_live_setting;
        case "layout/ui_varank_0":
            return com.voice.live.lispon.R.layout.ui_varank;
        case "layout/ui_recommend_user_choose_0":
            return com.voice.live.lispon.R.layout.ui_recommend_user_choose;
        case "layout/play_gift_cover_item_0":
            return com.voice.live.lispon.R.layout.play_gift_cover_item;
        case "layout/fragment_live_0":
            return com.voice.live.lispon.R.layout.fragment_live;
        case "layout/item_alarm_category_textview_0":
            return com.voice.live.lispon.R.layout.item_alarm_category_textview;
        case "layout/fragment_live_flow_0":
            return com.voice.live.lispon.R.layout.fragment_live_flow;
        case "layout/item_search_show_user_0":
            return com.voice.live.lispon.R.layout.item_search_show_user;
        case "layout/dialog_choose_account_type_0":
            return com.voice.live.lispon.R.layout.dialog_choose_account_type;
        case "layout/fragment_guide_0":
            return com.voice.live.lispon.R.layout.fragment_guide;
        // As with layout_no_more, the tags for recyclerview_emptyview and
        // recyclerview_network_error resolve to app ids that getDataBinder routes to library
        // binding classes.
        case "layout/recyclerview_emptyview_0":
            return com.voice.live.lispon.R.layout.recyclerview_emptyview;
        case "layout/fragment_song_list_0":
            return com.voice.live.lispon.R.layout.fragment_song_list;
        case "layout/adapter_answer_item_0":
            return com.voice.live.lispon.R.layout.adapter_answer_item;
        case "layout/recyclerview_network_error_0":
            return com.voice.live.lispon.R.layout.recyclerview_network_error;
        case "layout/item_search_challenge_list_item_0":
            return com.voice.live.lispon.R.layout.item_search_challenge_list_item;
        case "layout/activity_live_finish_0":
            return com.voice.live.lispon.R.layout.activity_live_finish;
        case "layout/fragment_first_page_new_0":
            return com.voice.live.lispon.R.layout.fragment_first_page_new;
        case "layout/item_official_alarm_0":
            return com.voice.live.lispon.R.layout.item_official_alarm;
        case "layout/item_predict_topic_list_item_0":
            return com.voice.live.lispon.R.layout.item_predict_topic_list_item;
        case "layout/item_money_check_in_0":
            return com.voice.live.lispon.R.layout.item_money_check_in;
        case "layout/adapter_comment_profile_0":
            return com.voice.live.lispon.R.layout.adapter_comment_profile;
        case "layout/ui_guide_0":
            return com.voice.live.lispon.R.layout.ui_guide;
        case "layout/item_follow_user_head_0":
            return com.voice.live.lispon.R.layout.item_follow_user_head;
        case "layout/fragment_category_tab_0":
            return com.voice.live.lispon.R.layout.fragment_category_tab;
        case "layout/activity_user_bank_info_0":
            return com.voice.live.lispon.R.layout.activity_user_bank_info;
        case "layout/activity_create_challenge_0":
            return com.voice.live.lispon.R.layout.activity_create_challenge;
        case "layout/activity_my_song_list_0":
            return com.voice.live.lispon.R.layout.activity_my_song_list;
        case "layout/podcast_detail_person_0":
            return com.voice.live.lispon.R.layout.podcast_detail_person;
        case "layout/item_block_list_0":
            return com.voice.live.lispon.R.layout.item_block_list;
        case "layout/activity_person_settings_0":
            return com.voice.live.lispon.R.layout.activity_person_settings;
        case "layout/item_more_head_tv_0":
            return com.voice.live.lispon.R.layout.item_more_head_tv;
        case "layout/item_live_call_list_0":
            return com.voice.live.lispon.R.layout.item_live_call_list;
        case "layout/activity_notify_settings_0":
            return com.voice.live.lispon.R.layout.activity_notify_settings;
        case "layout/alarm_category_gridview_0":
            return com.voice.live.lispon.R.layout.alarm_category_gridview;
        case "layout/category_recommend_music_item_0":
            return com.voice.live.lispon.R.layout.category_recommend_music_item;
        case "layout/ui_record_0":
            return com.voice.live.lispon.R.layout.ui_record;
        case "layout/ui_podcast_0":
            return com.voice.live.lispon.R.layout.ui_podcast;
        case "layout/activity_notify_zb_settings_0":
            return com.voice.live.lispon.R.layout.activity_notify_zb_settings;
        case "layout/dialog_task_reward_0":
            return com.voice.live.lispon.R.layout.dialog_task_reward;
        case "layout/view_user_blocked_0":
            return com.voice.live.lispon.R.layout.view_user_blocked;
        case "layout/item_earning_sign_in_0":
            return com.voice.live.lispon.R.layout.item_earning_sign_in;
        case "layout/item_choose_challenger_0":
            return com.voice.live.lispon.R.layout.item_choose_challenger;
        case "layout/category_recommend_music_list_0":
            return com.voice.live.lispon.R.layout.category_recommend_music_list;
        case "layout/activity_answer_question_0":
            return com.voice.live.lispon.R.layout.activity_answer_question;
        case "layout/user_sort_gridview_0":
            return com.voice.live.lispon.R.layout.user_sort_gridview;
        case "layout/ui_live_tag_set_0":
            return com.voice.live.lispon.R.layout.ui_live_tag_set;
        case "layout/activity_person_page_0":
            return com.voice.live.lispon.R.layout.activity_person_page;
        case "layout/item_voice_card_tags_0":
            return com.voice.live.lispon.R.layout.item_voice_card_tags;
        case "layout/topic_answer_item_0":
            return com.voice.live.lispon.R.layout.topic_answer_item;
        case "layout/fragment_category_follow_0":
            return com.voice.live.lispon.R.layout.fragment_category_follow;
        case "layout/item_live_channel_0":
            return com.voice.live.lispon.R.layout.item_live_channel;
        case "layout/play_gift_item_0":
            return com.voice.live.lispon.R.layout.play_gift_item;
        case "layout/adapter_home_topic_0":
            return com.voice.live.lispon.R.layout.adapter_home_topic;
        case "layout/ui_search_activity_0":
            return com.voice.live.lispon.R.layout.ui_search_activity;
        case "layout/activity_my_live_0":
            return com.voice.live.lispon.R.layout.activity_my_live;
        case "layout/item_challenge_invite_me_0":
            return com.voice.live.lispon.R.layout.item_challenge_invite_me;
        case "layout/ui_home_page_0":
            return com.voice.live.lispon.R.layout.ui_home_page;
        case "layout/topic_answer_item_empty_0":
            return com.voice.live.lispon.R.layout.topic_answer_item_empty;
        case "layout/ui_recommend_tag_choose_0":
            return com.voice.live.lispon.R.layout.ui_recommend_tag_choose;
        case "layout/item_song_list_tag_textview_0":
            return com.voice.live.lispon.R.layout.item_song_list_tag_textview;
        case "layout/podcast_detail_item_0":
            return com.voice.live.lispon.R.layout.podcast_detail_item;
        case "layout/ui_answer_price_setting_0":
            return com.voice.live.lispon.R.layout.ui_answer_price_setting;
        case "layout/adapter_home_music_item_0":
            return com.voice.live.lispon.R.layout.adapter_home_music_item;
        case "layout/follow_answer_type_layout_0":
            return com.voice.live.lispon.R.layout.follow_answer_type_layout;
        case "layout/item_money_law_0":
            return com.voice.live.lispon.R.layout.item_money_law;
        case "layout/item_live_flow_0":
            return com.voice.live.lispon.R.layout.item_live_flow;
        case "layout/item_alarm_list_0":
            return com.voice.live.lispon.R.layout.item_alarm_list;
        // Worked path: "layout/ui_main_0" returns R.layout.ui_main, which getDataBinder sends to
        // MainBinding; a tag resolves to a binding only if its layout has a case both here and
        // there.
        case "layout/ui_main_0":
            return com.voice.live.lispon.R.layout.ui_main;
        case "layout/activity_comment_0":
            return com.voice.live.lispon.R.layout.activity_comment;
        case "layout/dialog_rename_bgm_0":
            return com.voice.live.lispon.R.layout.dialog_rename_bgm;
        case "layout/item_player_list_0":
            return com.voice.live.lispon.R.layout.item_player_list;
        case "layout/fragment_first_page_0":
            return com.voice.live.lispon.R.layout.fragment_first_page;
        case "layout/adapter_home_music_list_0":
            return com.voice.live.lispon.R.layout.adapter_home_music_list;
        case "layout/item_join_topic_0":
            return com.voice.live.lispon.R.layout.item_join_topic;
        case "layout/podcast_detail_actor_item_0":
            return com.voice.live.lispon.R.layout.podcast_detail_actor_item;
        case "layout/ui_music_player_0":
            return com.voice.live.lispon.R.layout.ui_music_player;
        case "layout/fragment_purchase_coin_0":
            return com.voice.live.lispon.R.layout.fragment_purchase_coin;
        case "layout/ui_money_main_0":
            return com.voice.live.lispon.R.layout.ui_money_main;
        case "layout/activity_my_wallet_0":
            return com.voice.live.lispon.R.layout.activity_my_wallet;
        case "layout/item_search_history_0":
            return com.voice.live.lispon.R.layout.item_search_history;
        case "layout/ui_rank_0":
            return com.voice.live.lispon.R.layout.ui_rank;
        case "layout/item_setting_notify1_0":
            return com.voice.live.lispon.R.layout.item_setting_notify1;
        case "layout/item_setting_notify2_0":
            return com.voice.live.lispon.R.layout.item_setting_notify2;
        case "layout/activity_my_challenge_0":
            return com.voice.live.lispon.R.layout.activity_my_challenge;
        case "layout/user_sort_gridview_item_0":
            return com.voice.live.lispon.R.layout.user_sort_gridview_item;
        case "layout/dialog_share_podcast_0":
            return com.voice.live.lispon.R.layout.dialog_share_podcast;
        case "layout/activity_choose_user_0":
            return com.voice.live.lispon.R.layout.activity_choose_user;
        case "layout/category_recommend_user_item_0":
            return com.voice.live.lispon.R.layout.category_recommend_user_item;
        case "layout/ui_block_list_0":
            return com.voice.live.lispon.R.layout.ui_block_list;
        case "layout/activity_id_card_0":
            return com.voice.live.lispon.R.layout.activity_id_card;
        case "layout/home_podcast_banner_vp_0":
            return com.voice.live.lispon.R.layout.home_podcast_banner_vp;
        case "layout/item_live_choose_tag_textview_0":
            return com.voice.live.lispon.R.layout.item_live_choose_tag_textview;
        case "layout/item_new_user_text_0":
            return com.voice.live.lispon.R.layout.item_new_user_text;
        case "layout/ui_fans_contribution_0":
            return com.voice.live.lispon.R.layout.ui_fans_contribution;
        case "layout/activity_recommend_music_0":
            return com.voice.live.lispon.R.layout.activity_recommend_music;
        case "layout/activity_person_topic_page_0":
            return com.voice.live.lispon.R.layout.activity_person_topic_page;
        case "layout/fragment_live_effect_0":
            return com.voice.live.lispon.R.layout.fragment_live_effect;
        case "layout/adapter_comment_item_0":
            return com.voice.live.lispon.R.layout.adapter_comment_item;
        case "layout/separate_left_line_0":
            return com.voice.live.lispon.R.layout.separate_left_line;
        case "layout/activity_lispon_card_voice_0":
            return com.voice.live.lispon.R.layout.activity_lispon_card_voice;
        case "layout/item_topic_answer_0":
            return com.voice.live.lispon.R.layout.item_topic_answer;
        case "layout/placeholder_line_0":
            return com.voice.live.lispon.R.layout.placeholder_line;
        case "layout/ui_sp_rank_0":
            return com.voice.live.lispon.R.layout.ui_sp_rank;
        case "layout/item_sp_rank_user_type_0":
            return com.voice.live.lispon.R.layout.item_sp_rank_user_type;
        case "layout/item_live_ban_list_0":
            return com.voice.live.lispon.R.layout.item_live_ban_list;
        case "layout/item_song_list_item_0":
            return com.voice.live.lispon.R.layout.item_song_list_item;
        case "layout/activity_live_0":
            return com.voice.live.lispon.R.layout.activity_live;
        case "layout/item_live_tag_0":
            return com.voice.live.lispon.R.layout.item_live_tag;
        case "layout/ui_alarm_home_0":
            return com.voice.live.lispon.R.layout.ui_alarm_home;
        case "layout/ui_alarm_set_0":
            return com.voice.live.lispon.R.layout.ui_alarm_set;
        case "layout/item_official_qa_0":
            return com.voice.live.lispon.R.layout.item_official_qa;
        case "layout/single_comments_layout_my_0":
            return com.voice.live.lispon.R.layout.single_comments_layout_my;
        case "layout/fragment_my_topic_list_0":
            return com.voice.live.lispon.R.layout.fragment_my_topic_list;
        case "layout/item_earning_history_data_0":
            return com.voice.live.lispon.R.layout.item_earning_history_data;
        case "layout/ui_product_settings_0":
            return com.voice.live.lispon.R.layout.ui_product_settings;
        case "layout/item_money_product_0":
            return com.voice.live.lispon.R.layout.item_money_product;
        case "layout/category_recommend_users_0":
            return com.voice.live.lispon.R.layout.category_recommend_users;
        case "layout/item_person_tag_small_textview_0":
            return com.voice.live.lispon.R.layout.item_person_tag_small_textview;
        case "layout/fragment_varank_0":
            return com.voice.live.lispon.R.layout.fragment_varank;
        case "layout/activity_cash_history_0":
            return com.voice.live.lispon.R.layout.activity_cash_history;
        case "layout/activity_live_music_list_0":
            return com.voice.live.lispon.R.layout.activity_live_music_list;
        case "layout/item_recommend_user_sticky_head_0":
            return com.voice.live.lispon.R.layout.item_recommend_user_sticky_head;
        case "layout/activity_my_earnings_history_0":
            return com.voice.live.lispon.R.layout.activity_my_earnings_history;
        case "layout/separate_line_0":
            return com.voice.live.lispon.R.layout.separate_line;
        case "layout/item_money_remain_reward_0":
            return com.voice.live.lispon.R.layout.item_money_remain_reward;
        case "layout/search_tag_gridview_0":
            return com.voice.live.lispon.R.layout.search_tag_gridview;
        case "layout/item_new_home_entry_0":
            return com.voice.live.lispon.R.layout.item_new_home_entry;
        case "layout/item_home_qa_title_0":
            return com.voice.live.lispon.R.layout.item_home_qa_title;
        case "layout/item_search_home_topic_0":
            return com.voice.live.lispon.R.layout.item_search_home_topic;
        case "layout/asmr_recommend_music_item_0":
            return com.voice.live.lispon.R.layout.asmr_recommend_music_item;
        case "layout/podcast_category_item_0":
            return com.voice.live.lispon.R.layout.podcast_category_item;
        case "layout/fragment_join_topic_list_0":
            return com.voice.live.lispon.R.layout.fragment_join_topic_list;
        // The tag follows the layout's spelling, dialog_udapte_version, not the spelling in its
        // binding class name, so the tag string must be built from the layout name.
        case "layout/dialog_udapte_version_0":
            return com.voice.live.lispon.R.layout.dialog_udapte_version;
        case "layout/asmr_recommend_users_0":
            return com.voice.live.lispon.R.layout.asmr_recommend_users;
        case "layout/adapter_question_item_0":
            return com.voice.live.lispon.R.layout.adapter_question_item;
        case "layout/activity_answer_free_type_0":
            return com.voice.live.lispon.R.layout.activity_answer_free_type;
        case "layout/ui_alarm_ring_0":
            return com.voice.live.lispon.R.layout.ui_alarm_ring;
        case "layout/fragment_search_topic_0":
            return com.voice.live.lispon.R.layout.fragment_search_topic;
        case "layout/layout_live_notice_view_0":
            return com.voice.live.lispon.R.layout.layout_live_notice_view;
        case "layout/dialog_music_operation_0":
            return com.voice.live.lispon.R.layout.dialog_music_operation;
        case "layout/search_home_topic_item_0":
            return com.voice.live.lispon.R.layout.search_home_topic_item;
        case "layout/item_search_pop_textview_0":
            return com.voice.live.lispon.R.layout.item_search_pop_textview;
        // This tag too is built from the layout name dialog_enviornment, not from the class name
        // EnvironmentDialogBinding.
        case "layout/dialog_enviornment_0":
            return com.voice.live.lispon.R.layout.dialog_enviornment;
        case "layout/item_asmr_info_0":
            return com.voice.live.lispon.R.layout.item_asmr_info;
        case "layout/item_my_topic_0":
            return com.voice.live.lispon.R.layout.item_my_topic;
        case "layout/ui_alarm_week_0":
            return com.voice.live.lispon.R.layout.ui_alarm_week;
        case "layout/activity_category_0":
            return com.voice.live.lispon.R.layout.activity_category;
        case "layout/view_player_cover_0":
            return com.voice.live.lispon.R.layout.view_player_cover;
        case "layout/dialog_apply_anchor_0":
            return com.voice.live.lispon.R.layout.dialog_apply_anchor;
        case "layout/ui_settings_0":
            return com.voice.live.lispon.R.layout.ui_settings;
        case "layout/item_live_channel_system_bg_0":
            return com.voice.live.lispon.R.layout.item_live_channel_system_bg;
        case "layout/item_varank_user_top_0":
            return com.voice.live.lispon.R.layout.item_varank_user_top;
        case "layout/dialog_bind_twitter_0":
            return com.voice.live.lispon.R.layout.dialog_bind_twitter;
        case "layout/item_tag_edittext_0":
            return com.voice.live.lispon.R.layout.item_tag_edittext;
        case "layout/dialog_song_sheet_all_tags_0":
            return com.voice.live.lispon.R.layout.dialog_song_sheet_all_tags;
        // new_pop_top_item and adapter_new_pop_top (near the top of this switch) are separate tags
        // resolving to separate ids.
        case "layout/new_pop_top_item_0":
            return com.voice.live.lispon.R.layout.new_pop_top_item;
        case "layout/item_live_channel_user_bg_0":
            return com.voice.live.lispon.R.layout.item_live_channel_user_bg;
        case "layout/ui_usernick_setting_0":
            return com.voice.live.lispon.R.layout.ui_usernick_setting;
        case "layout/layout_zb_notify_header_0":
            return com.voice.live.lispon.R.layout.layout_zb_notify_header;
        case "layout/fragment_topic_list_0":
            return com.voice.live.lispon.R.layout.fragment_topic_list;
        case "layout/activity_lispon_my_card_voice_0":
            return com.voice.live.lispon.R.layout.activity_lispon_my_card_voice;
        case "layout/ui_topic_detail_0":
            return com.voice.live.lispon.R.layout.ui_topic_detail;
        case "layout/activity_message_center_0":
            return com.voice.live.lispon.R.layout.activity_message_center;
        case "layout/layout_zb_notify_pop_0":
            return com.voice.live.lispon.R.layout.layout_zb_notify_pop;
        case "layout/item_new_home_alarm_0":
            return com.voice.live.lispon.R.layout.item_new_home_alarm;
        case "layout/podcast_list_item_0":
            return com.voice.live.lispon.R.layout.podcast_list_item;
        case "layout/fragment_result_song_list_0":
            return com.voice.live.lispon.R.layout.fragment_result_song_list;
        case "layout/item_search_song_list_0":
            return com.voice.live.lispon.R.layout.item_search_song_list;
        case "layout/item_home_follow_user_0":
            return com.voice.live.lispon.R.layout.item_home_follow_user;
        case "layout/item_topic_list_0":
            return com.voice.live.lispon.R.layout.item_topic_list;
        case "layout/item_recommend_user_0":
            return com.voice.live.lispon.R.layout.item_recommend_user;
        case "layout/ui_search_fragment_new_0":
            return com.voice.live.lispon.R.layout.ui_search_fragment_new;
        case "layout/item_follower_0":
            return com.voice.live.lispon.R.layout.item_follower;
        case "layout/play_gift_total_0":
            return com.voice.live.lispon.R.layout.play_gift_total;
        case "layout/adapter_home_category_0":
            return com.voice.live.lispon.R.layout.adapter_home_category;
        case "layout/item_search_home_banner_0":
            return com.voice.live.lispon.R.layout.item_search_home_banner;
        case "layout/item_search_challenge_list_0":
            return com.voice.live.lispon.R.layout.item_search_challenge_list;
        case "layout/view_home_banner_foot_0":
            return com.voice.live.lispon.R.layout.view_home_banner_foot;
        case "layout/dialog_public_song_list_0":
            return com.voice.live.lispon.R.layout.dialog_public_song_list;
        case "layout/activity_song_list_info_0":
            return com.voice.live.lispon.R.layout.activity_song_list_info;
        case "layout/ui_user_category_0":
            return com.voice.live.lispon.R.layout.ui_user_category;
        case "layout/ui_signature_setting_0":
            return com.voice.live.lispon.R.layout.ui_signature_setting;
        case "layout/item_load_more_tips_0":
            return com.voice.live.lispon.R.layout.item_load_more_tips;
        case "layout/item_fan_common_0":
            return com.voice.live.lispon.R.layout.item_fan_common;
        case "layout/ui_feedback_0":
            return com.voice.live.lispon.R.layout.ui_feedback;
        case "layout/ui_follow_answer_0":
            return com.voice.live.lispon.R.layout.ui_follow_answer;
        case "layout/item_alarm_category_tab_0":
            return com.voice.live.lispon.R.layout.item_alarm_category_tab;
        case "layout/ui_rank_module_0":
            return com.voice.live.lispon.R.layout.ui_rank_module;
        case "layout/item_fan_top1_0":
            return com.voice.live.lispon.R.layout.item_fan_top1;
        case "layout/item_fan_top2_0":
            return com.voice.live.lispon.R.layout.item_fan_top2;
        case "layout/single_comments_layout_0":
            return com.voice.live.lispon.R.layout.single_comments_layout;
        case "layout/item_recommend_tag_textview_0":
            return com.voice.live.lispon.R.layout.item_recommend_tag_textview;
        case "layout/search_tag_textview_0":
            return com.voice.live.lispon.R.layout.search_tag_textview;
        case "layout/item_new_home_banner_0":
            return com.voice.live.lispon.R.layout.item_new_home_banner;
        case "layout/view_titlebar1_0":
            return com.voice.live.lispon.R.layout.view_titlebar1;
        case "layout/view_titlebar2_0":
            return com.voice.live.lispon.R.layout.view_titlebar2;
        case "layout/dialog_common_operation_0":
            return com.voice.live.lispon.R.layout.dialog_common_operation;
        case "layout/activity_home_page_song_sheet_0":
            return com.voice.live.lispon.R.layout.activity_home_page_song_sheet;
        case "layout/item_asmr_tag_0":
            return com.voice.live.lispon.R.layout.item_asmr_tag;
        case "layout/item_person_topic_title_0":
            return com.voice.live.lispon.R.layout.item_person_topic_title;
        case "layout/adapter_home_song_sheet_music_item_new_0":
            return com.voice.live.lispon.R.layout.adapter_home_song_sheet_music_item_new;
        case "layout/activity_challenge_search_result_0":
            return com.voice.live.lispon.R.layout.activity_challenge_search_result;
        case "layout/dialog_confirm_cash_result_0":
            return com.voice.live.lispon.R.layout.dialog_confirm_cash_result;
        case "layout/adapter_home_answer_item_0":
            return com.voice.live.lispon.R.layout.adapter_home_answer_item;
        case "layout/activity_answer_type_0":
            return com.voice.live.lispon.R.layout.activity_answer_type;
        case "layout/item_update_version_0":
            return com.voice.live.lispon.R.layout.item_update_version;
        case "layout/adapter_person_answer_item_0":
            return com.voice.live.lispon.R.layout.adapter_person_answer_item;
        case "layout/item_home_tag_and_list_0":
            return com.voice.live.lispon.R.layout.item_home_tag_and_list;
        case "layout/item_search_card_voice_0":
            return com.voice.live.lispon.R.layout.item_search_card_voice;
        case "layout/item_earning_live_0":
            return com.voice.live.lispon.R.layout.item_earning_live;
        case "layout/ui_follow_home_0":
            return com.voice.live.lispon.R.layout.ui_follow_home;
        case "layout/ui_topic_player_0":
            return com.voice.live.lispon.R.layout.ui_topic_player;
        case "layout/pop_message_operation_0":
            return com.voice.live.lispon.R.layout.pop_message_operation;
        case "layout/activity_publish_voice_0":
            return com.voice.live.lispon.R.layout.activity_publish_voice;
        case "layout/category_recommend_music_0":
            return com.voice.live.lispon.R.layout.category_recommend_music;
        case "layout/ui_topic_list_0":
            return com.voice.live.lispon.R.layout.ui_topic_list;
        case "layout/item_cash_record_0":
            return com.voice.live.lispon.R.layout.item_cash_record;
        case "layout/adapter_person_answer_question_0":
            return com.voice.live.lispon.R.layout.adapter_person_answer_question;
        case "layout/adapter_home_banner_item_0":
            return com.voice.live.lispon.R.layout.adapter_home_banner_item;
        case "layout/fool_day_activity_0":
            return com.voice.live.lispon.R.layout.fool_day_activity;
        case "layout/item_manager_alarm_0":
            return com.voice.live.lispon.R.layout.item_manager_alarm;
        case "layout/ui_introduction_setting_0":
            return com.voice.live.lispon.R.layout.ui_introduction_setting;
        case "layout/activity_quick_create_song_list_0":
            return com.voice.live.lispon.R.layout.activity_quick_create_song_list;
        // Only an unmatched, non-null tag reaches this branch; break leaves the switch for the
        // shared return 0 below.
        default:
            break;
    }
    // Passing this 0 on to getDataBinder matches no case there, so an unknown tag ends in a null
    // binding rather than an exception.
    return 0;
  }

  // No BR ids are recorded in this mapper, so none can be named.
  public String convertBrIdToString(int id) {
    // Returns null for every id, so any caller that asks for a name always gets null back.
    return null;
  }
}
