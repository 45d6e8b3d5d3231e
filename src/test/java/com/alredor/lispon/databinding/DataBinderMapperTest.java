/*
 * Inflates app layouts through DataBindingUtil and checks the bindings that come back. Each
 * binding's class must match its layout, and each bound field must be the very view findViewById
 * finds under the root. Included layouts and view stubs must get their own bindings, and two-way
 * bound fields must write edits back into the model. The last test calls the generated
 * DataBinderMapper directly. The plain Application avoids the app's own start-up, and a fresh
 * themed inflater is made before each test.
 */
package com.alredor.lispon.databinding;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.voice.live.lispon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app's mapper as the data binding runtime reaches it (DataBindingUtil, then
 * DataBinderMapperImpl): inflating a layout gives that layout's binding class with its views bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBinderMapperTest {

    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // The theme wrapper lets layouts resolve the AppTheme attributes, which the bare
        // application context would not supply.
        inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void plainLayoutGivesItsBindingWithItsViews() {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guide, null, false);

        assertTrue(binding instanceof GuideBinding);
        GuideBinding guide = (GuideBinding) binding;
        View root = guide.getRoot();
        assertSame(root.findViewById(R.id.image), guide.image);
        assertSame(root.findViewById(R.id.title), guide.title);
        assertSame(root.findViewById(R.id.content), guide.content);
        assertSame(root.findViewById(R.id.start_button), guide.startButton);
        assertSame(root.findViewById(R.id.about_us), guide.aboutUs);
        // getBinding on the root returns the same object, so the binding is attached to its root
        // view.
        assertSame(guide, DataBindingUtil.getBinding(root));
    }

    @Test
    public void includedLayoutGetsItsOwnBinding() {
        JoinTopicListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_join_topic_list, null, false);

        assertNotNull(binding.noTopicLayout);
        assertNotNull(binding.topicInvite);
        EmptyRecyclerViewBinding list = binding.listLayout;
        assertNotNull(list);
        // The include's root keeps the include's own id, so the outer layout finds it under
        // list_layout.
        assertEquals(R.id.list_layout, list.getRoot().getId());
        assertSame(binding.getRoot().findViewById(R.id.list_layout), list.getRoot());
        assertSame(list.getRoot().findViewById(R.id.pull_to_refresh), list.pullToRefresh);
        assertSame(list.getRoot().findViewById(R.id.recyclerView), list.recyclerView);
    }

    @Test
    public void viewStubGetsItsBindingWhenInflated() {
        FollowAnswerBinding binding = DataBindingUtil.inflate(inflater, R.layout.ui_follow_answer, null, false);

        assertNotNull(binding.arrowText);
        assertNotNull(binding.emptyRecyclerView.recyclerView);
        assertNotNull(binding.stickyHead);
        // Before inflation the stub proxy reports nothing inflated. Inflating through its ViewStub
        // makes the new view the proxy's root, gives it its own binding and places it directly
        // under the outer root.
        assertFalse(binding.chooseUserStub.isInflated());

        View stubRoot = binding.chooseUserStub.getViewStub().inflate();

        assertTrue(binding.chooseUserStub.isInflated());
        assertSame(stubRoot, binding.chooseUserStub.getRoot());
        assertTrue(binding.chooseUserStub.getBinding() instanceof RecommendUserChooseBinding);
        assertSame(binding.getRoot(), stubRoot.getParent());
    }

    @Test
    public void editedFormFieldsAreWrittenBackIntoTheUserInfo() {
        EditPersonalInfoActivityBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.activity_edit_personal_info, null, false);
        com.alredor.lispon.datasource.model.cash.UserInfo info = new com.alredor.lispon.datasource.model.cash.UserInfo();
        info.email = "a@example.com";
        binding.setUserInfo(info);
        binding.setEditable(false);
        // executePendingBindings applies the model and the editable flag at once, so the checks
        // below see them without a frame passing.
        binding.executePendingBindings();

        assertEquals("a@example.com", binding.emailEt.getText().toString());
        assertFalse(binding.realNameEt.isEnabled());

        // Setting text on the views alone updates the model through the two-way bindings. The
        // birthday text becomes a time in milliseconds, which formats back to the same day.
        binding.realNameEt.setText("Name");
        binding.birthdayTv.setText("2000-01-02");

        assertEquals("Name", info.userRealName);
        assertEquals("2000-01-02", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(info.birthday)));
    }

    @Test
    public void mapperNamesTheLayoutOfARootTag() {
        android.binding.DataBinderMapper mapper = new android.binding.DataBinderMapper();

        // Tags have the form layout/<name>_0; an unknown tag and null both give 0.
        assertEquals(R.layout.fragment_join_topic_list, mapper.getLayoutId("layout/fragment_join_topic_list_0"));
        assertEquals(0, mapper.getLayoutId("layout/no_such_layout_0"));
        assertEquals(0, mapper.getLayoutId(null));
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_live_bgm, null, false);
        // Given a root inflated without binding and a null component, getDataBinder still returns
        // the layout's binding class.
        assertTrue(mapper.getDataBinder(null, root, R.layout.fragment_live_bgm) instanceof LiveBgmBinding);
    }
}
