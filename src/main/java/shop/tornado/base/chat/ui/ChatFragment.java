/*
 * Chat screen for an order id. It shows message history in a paged RecyclerView, shows a typing
 * and online indicator for the other party, and offers an input bar that sends text or a photo
 * from the camera or gallery. The fragment is a passive view: user actions go to ChatPresenter,
 * and the presenter calls back through the ChatMvpView methods to replace the list, set the
 * loading and pagination flags and report status. setData must run before the presenter is
 * created, because providePresenter copies its values. The pagination flags are shared between the
 * presenter callbacks and the scroll listener. The chosen photo in mPhotoFile is shared between
 * the picker result, the send button and the remove button.
 */
package shop.tornado.base.chat.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.karumi.dexter.Dexter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ru.zenrivia.base.navigation.BaseFragment;
import ru.zenrivia.base.ui.PaginationListener;
import ru.zenrivia.base.ui.PaginationRendererView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.FileUtils;
import ru.zenrivia.base.utils.PhotoUtils;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.base.utils.YandexMetricaUtils;
import ru.zenrivia.base.utils.permission.PermissionGrantedListener;
import ru.zenrivia.base.utils.permission.SimplePermissionListener;

import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.utils.PojoUtils;
import shop.tornado.base.chat.R;
import shop.tornado.base.chat.R2;
import shop.tornado.base.chat.notice.dialog.NoticeDialogUserInfo;
import shop.tornado.base.chat.ui.renderer.ChatInterlocutorPhotoRendererModel;
import shop.tornado.base.chat.ui.renderer.ChatInterlocutorRendererModel;
import shop.tornado.base.chat.ui.renderer.ChatRendererView;
import shop.tornado.base.chat.ui.renderer.ChatYouPhotoRendererModel;
import shop.tornado.base.chat.ui.renderer.ChatYouRendererModel;
import shop.tornado.base.notifications.PushUtils;

@SuppressWarnings("NullableProblems")
public class ChatFragment extends BaseFragment implements ChatMvpView, PermissionGrantedListener {
    /**
     * Request codes passed when launching the camera and gallery; onActivityResult uses them to
     * tell the two results apart.
     */
    private final static int CAMERA = 67;
    private final static int GALLERY = 123;
    public final static int PROFILE_EDIT_CODE = 145;
    /**
     * Bundle keys for the camera file path and for the order id, both kept across recreation.
     */
    private final static String PHOTO_PATH = "PHOTO_PATH";
    private final static String ORDER_ID = "ORDER_ID";
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_is_empty_container)
    LinearLayout mChatIsEmptyContainer;
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_message_main)
    EditText mMessageMain;
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_interlocutor_type)
    TextView mInterlocutorType;
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_recycler)
    RecyclerView mChatRecycler;
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_message_send)
    ImageButton mSendButton;
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_message_cam)
    ImageButton mMessageCamButton;
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_message_gallery)
    ImageButton mMessageClipButton;
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_image)
    ImageView mPhoto;
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_image_container)
    RelativeLayout mPhotoContainer;
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_message_container)
    ViewGroup mMessageContainer;
    @SuppressWarnings("ConstantConditions")
    @BindView(R2.id.chat_done_message)
    TextView mDoneMessage;

    /**
     * Filled in through ChatFragment$$PresentersBinder with the presenter built by
     * providePresenter; until then it is null, which setUserVisibleHint checks for.
     */
    @InjectPresenter
    ChatPresenter mChatPresenter;

    /**
     * Last network state reported by the presenter; onRegistered calls sendMessages only while
     * this is true.
     */
    private boolean mOnline;
    private RendererRecyclerAdapter mAdapter;
    /**
     * Photo chosen for the next message; while it is non-null the send button stays shown even
     * when the text is empty.
     */
    private File mPhotoFile;
    /**
     * Absolute path of the file the camera writes into. It is saved in onSaveInstanceState so the
     * camera result can still be turned into a File after the fragment is recreated.
     */
    private String mCurrentPhotoPath;
    private String mToken;
    private Long mOrderId;
    private boolean mSupport;
    /**
     * Kept apart from the adapter's other renderers so that onStatusChange can change its online
     * flag.
     */
    private ChatRendererView mInterlocutorRendererView;
    /**
     * Pagination flags read by the scroll listener. The presenter sets them through
     * isLoadPagination and isLastPage, and a swipe refresh clears isLastPage.
     */
    private boolean isLoading;
    private boolean isLastPage;
    private boolean mAdmin;
    private boolean mDone;

    @Override
    protected int getFragmentLayout() {
        return R.layout.chat_fragment;
    }

    /**
     * Reads the values stored by setData, so calling setData later has no effect on a presenter
     * that already exists.
     */
    @ProvidePresenter
    ChatPresenter providePresenter() {
        return new ChatPresenter(getRepositoriesFacade(), mToken, mOrderId, mSupport, mAdmin);
    }

    public void setData(String token, Long orderId, boolean isSupport, boolean admin) {
        mToken = token;
        mOrderId = orderId;
        mSupport = isSupport;
        mAdmin = admin;
    }

    /**
     * Stores the flag only; onViewCreated applies it to the views for admins, while
     * updateStatusDone also updates views that are already bound.
     */
    public void setStatusDone(boolean status) {
        mDone = status;
    }

    public void updateStatusDone(boolean status) {
        mDone = status;
        // The null checks let this run before the view exists or after it is unbound; the input
        // bar and the done message are always set to opposite visibility.
        if (mMessageContainer != null) ViewCollections.set(mMessageContainer, ViewUtils.VISIBLE, !status);
        if (mDoneMessage != null) ViewCollections.set(mDoneMessage, ViewUtils.VISIBLE, status);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts with the hint off; if the presenter is not injected yet, setUserVisibleHint
        // returns before using it.
        setUserVisibleHint(false);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
            // A null order id was not saved, so it is restored only when the key is present.
            if (savedInstanceState.containsKey(ORDER_ID)) {
                mOrderId = savedInstanceState.getLong(ORDER_ID);
                // The presenter gets the restored id as well, so it keeps working with the same
                // order.
                mChatPresenter.setOrderId(mOrderId);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
        // Admins get a fixed 100dp photo preview, and see either the input bar or the done message
        // depending on mDone.
        if (mAdmin) {
            ViewGroup.LayoutParams params = mPhoto.getLayoutParams();
            params.width = PixelUtils.getPixelsFromDp(requireContext(), 100);
            params.height = PixelUtils.getPixelsFromDp(requireContext(), 100);
            mPhoto.setLayoutParams(params);
            ViewCollections.set(mMessageContainer, ViewUtils.VISIBLE, !mDone);
            ViewCollections.set(mDoneMessage, ViewUtils.VISIBLE, mDone);
        }
        mMessageMain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows when the trimmed text is non-empty or a photo is attached.
                // For example, "  " with no photo gives false, so the camera and gallery buttons
                // stay.
                onSendButtonVisibility(s.toString().trim().length() > 0 || mPhotoFile != null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PHOTO_PATH, mCurrentPhotoPath);
        // A null order id is skipped because unboxing null for putLong would throw; onCreate
        // restores it only when the key exists.
        if (mOrderId != null) outState.putLong(ORDER_ID, mOrderId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Guards calls made before injection, such as the one from onCreate.
        if (mChatPresenter == null) return;
        mChatPresenter.setUserVisible(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible reloads history and marks messages read. It also cancels the
            // notification whose identifier is "messages.new" plus the order id, e.g.
            // "messages.new42" for order 42.
            mChatPresenter.obtainHistory();
            mChatPresenter.sendReadMessage();
            PushUtils.cancelIdentifier(getActivity(), "messages.new" + mOrderId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the presenter's visibility in line with the current hint each time the fragment
        // resumes.
        mChatPresenter.setUserVisible(getUserVisibleHint());
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onRegistered() {
        // sendMessages runs only when registration is reported while the last known network state
        // was online.
        if (mOnline) mChatPresenter.sendMessages();
    }

    @Override
    public void showError(RestException restException) {
    }

    @Override
    public void onMessagesChanged(List<RendererModel> messages, boolean scrollToFirst) {
        // Exactly one of the empty placeholder and the list is shown: an empty list hides the
        // swipe layout and shows the placeholder.
        ViewCollections.set(mChatIsEmptyContainer, ViewUtils.VISIBLE, messages.isEmpty());
        ViewCollections.set(mSwipeRefreshLayout, ViewUtils.VISIBLE, !messages.isEmpty());
        mAdapter.setItems(messages);
        // The adapter is told the whole new list was inserted from position 0 onward.
        mAdapter.notifyItemRangeInserted(0, messages.size());
        // После первого обновления списка scroll в его начало выполняется через post
        if (scrollToFirst && mChatRecycler != null)
            mChatRecycler.post(() -> {
                // The views may be unbound by the time the posted runnable runs, so the field is
                // checked again.
                if (mChatRecycler != null) mChatRecycler.scrollToPosition(0);
            });
    }

    @Override
    public void onStatusChange(boolean isOnline) {
        // One renderer instance draws every interlocutor row, so the whole list is redrawn to show
        // the new status.
        mInterlocutorRendererView.setOnline(isOnline);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadingHistory(boolean isLoading) {
        // Nothing changes if the spinner already matches. Otherwise the spinner shows only when
        // the list has items; for example, isLoading true with 0 items gives setRefreshing(false),
        // so a first load into an empty chat shows no spinner.
        if (mSwipeRefreshLayout.isRefreshing() == isLoading) return;
        mSwipeRefreshLayout.setRefreshing(isLoading && mAdapter.getItemCount() != 0);
    }

    /**
     * typing == false hides the label with INVISIBLE, which keeps its layout space. Examples:
     * client "Ann" gives "Ann" plus the role text, a client with no name gives the client string
     * plus the role, and anyone else gives "name (admin) role".
     */
    @Override
    public void onInterlocutorType(boolean typing, boolean isClient, NoticeDialogUserInfo interlocutorUserInfo) {
        if (!typing) {
            ViewCollections.set(mInterlocutorType, ViewUtils.INVISIBLE, true);
            return;
        }
        String role = String.format(" %s", requireContext().getString(R.string.chat_interlocutor_type));
        String firstName = interlocutorUserInfo.getFirstName();
        String adminWithRole = String.format("%s (%s)%s", firstName, requireContext().getString(R.string.chat_admin), role);
        String client = requireContext().getString(R.string.chat_client);
        String text;
        if (isClient) {
            if (PojoUtils.isNull(firstName)) {
                text = client + role;
            } else {
                text = firstName + role;
            }
        } else {
            text = adminWithRole;
        }
        mInterlocutorType.setText(text);
        ViewCollections.set(mInterlocutorType, ViewUtils.INVISIBLE, false);
    }

    @Override
    public void hideInterlocutorType() {
        ViewCollections.set(mInterlocutorType, ViewUtils.INVISIBLE, true);
    }

    @Override
    public void onDownloadPhoto() {
        // Redraws every row once a photo download is reported.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void isLastPage() {
        // Stays true until a swipe refresh resets it, so the scroll listener stops asking for
        // older pages.
        isLastPage = true;
    }

    @Override
    public void isLoadPagination(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public void onNetworkChange(boolean isOnline) {
        mOnline = isOnline;
    }

    /**
     * Builds the adapter with one renderer per message type plus a pagination row, attaches it to
     * the list, and hooks up paging and pull-to-refresh. Text rows ignore clicks; both photo row
     * types open PhotoDlg with the file URL when the message has file info.
     */
    private void setupRecycler() {
        mAdapter = new RendererRecyclerAdapter();
        mInterlocutorRendererView = new ChatRendererView(requireContext(),
                ChatInterlocutorRendererModel.TYPE, (message, position) -> {
        }, mAdmin);
        mAdapter.registerRenderer(new ChatRendererView(requireContext(),
                ChatYouRendererModel.TYPE, (message, position) -> {
        }, mAdmin));
        mAdapter.registerRenderer(new ChatRendererView(requireContext(),
                ChatYouPhotoRendererModel.TYPE, (message, position) -> {
            if (PojoUtils.isNotNull(message.getFileInfo())) {
                PhotoDlg.newInstance(message.getFileInfo().getUrl()).show(getFragmentManager());
            }
        }, mAdmin));
        mAdapter.registerRenderer(new ChatRendererView(requireContext(),
                ChatInterlocutorPhotoRendererModel.TYPE, (message, position) -> {
            if (PojoUtils.isNotNull(message.getFileInfo())) {
                PhotoDlg.newInstance(message.getFileInfo().getUrl()).show(getFragmentManager());
            }
        }, mAdmin));
        // This is the same instance that onStatusChange updates.
        mAdapter.registerRenderer(mInterlocutorRendererView);
        mAdapter.registerRenderer(new PaginationRendererView(requireContext(),
                PaginationRendererView.PaginationRendererModel.TYPE));

        mChatRecycler.setAdapter(mAdapter);

        // The listener gets the page size and reads the two flags through isLoading and isLast;
        // loadMoreItems asks the presenter for more history.
        mChatRecycler.addOnScrollListener(new PaginationListener(((LinearLayoutManager) mChatRecycler.getLayoutManager()),
                ChatPresenter.MESSAGES_PER_PAGE) {
            @Override
            protected void loadMoreItems() {
                mChatPresenter.obtainMoreHistory();
            }

            @Override
            public boolean isLoading() {
                return ChatFragment.this.isLoading;
            }

            @Override
            public boolean isLast() {
                return ChatFragment.this.isLastPage;
            }
        });

        // Pull-to-refresh reloads history, so isLastPage is cleared to let scrolling load pages
        // again.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            isLastPage = false;
            mChatPresenter.obtainHistory();
        });
    }

    @OnClick(R2.id.chat_message_send)
    public void sendMessage(View v) {
        // A photo takes priority: it is uploaded together with the trimmed text, and no separate
        // text message is sent.
        if (mPhotoFile != null) {
            YandexMetricaUtils.event("CHAT", "Отправлено сообщение", "Фотография");
            mChatPresenter.uploadPhoto(mPhotoFile, requireContext().getCacheDir(),
                    mMessageMain.getText().toString().trim());
            // Right after the file is handed to the presenter, the attachment is dropped, the
            // temporary image files are deleted and the preview is hidden.
            mPhotoFile = null;
            PhotoUtils.deleteImageFiles(requireContext());
            ViewCollections.set(mPhotoContainer, ViewUtils.VISIBLE, false);
        } else {
            YandexMetricaUtils.event("CHAT", "Отправлено сообщение", "Текст");
            mChatPresenter.sendMessage(mMessageMain.getText().toString().trim());
        }
        // Clearing the field fires both text listeners. The send button stays hidden because
        // mPhotoFile is now null, and a typing signal of false goes to the presenter.
        onSendButtonVisibility(false);
        mMessageMain.setText("");
    }

    @SuppressWarnings("unused")
    @OnTextChanged(R2.id.chat_message_main)
    void onTextChanged(CharSequence text, int start, int count, int after) {
        // Uses the untrimmed length, so whitespace alone counts as typing even though it does not
        // show the send button.
        mChatPresenter.sendTyping(text.length() > 0);
    }

    @OnClick(R2.id.chat_message_cam)
    public void openCamera() {
        // Builds the permission listener, with this fragment as the granted callback, so
        // onPermissionGranted continues once the camera permission is granted.
        SimplePermissionListener permissionListener = SimplePermissionListener
                .Builder
                .withContext(requireContext())
                .withGrantedListener(this)
                .withMessage(R.string.chat_camera_denied)
                .withButtonText(R.string.yes)
                .build();

        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(permissionListener)
                .check();
    }

    @OnClick(R2.id.chat_message_gallery)
    public void openGallery() {
        SimplePermissionListener permissionListener = SimplePermissionListener
                .Builder
                .withContext(requireContext())
                .withGrantedListener(this)
                .withMessage(R.string.gallery_denied)
                .withButtonText(R.string.yes)
                .build();

        String permissions;
        // TIRAMISU and later ask for the media-images permission instead of external storage read;
        // onPermissionGranted accepts either one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permissions = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        Dexter.withActivity(getActivity())
                .withPermission(permissions)
                .withListener(permissionListener)
                .check();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result is read from the path saved before launch, and only on RESULT_OK. A
        // gallery result is resolved from the returned Uri whenever data is present.
        if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) {
            mPhotoFile = new File(mCurrentPhotoPath);
        } else if (requestCode == GALLERY && data != null) {
            mPhotoFile = FileUtils.getFile(getActivity(), data.getData());
        }
        // If neither branch matched, any photo chosen earlier is kept and its preview is shown
        // again.
        if (mPhotoFile != null) {
            mPhotoContainer.setVisibility(View.VISIBLE);
            Picasso.get().load(mPhotoFile).into(mPhoto);
            onSendButtonVisibility(true);
        }
    }

    @OnClick(R2.id.chat_image_remove)
    public void removeImage() {
        mPhotoFile = null;
        mPhotoContainer.setVisibility(View.GONE);
        // The text is not trimmed here, so whitespace-only text keeps the send button shown after
        // the photo is removed.
        if (mMessageMain.getText().toString().isEmpty()) {
            onSendButtonVisibility(false);
        }
    }

    @Override
    public void onPermissionGranted(String namePermission) {
        // Dispatches on the permission string requested by openCamera or openGallery; any other
        // name is ignored.
        switch (namePermission) {
            case Manifest.permission.CAMERA:
                workWithCamera();
                break;
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                PhotoUtils.showGallery(this, GALLERY);
                break;
            default:
                break;
        }
    }

    private void workWithCamera() {
        try {
            // Old image files are removed before a new one is created. On IOException the camera
            // is not started and the error is only printed.
            PhotoUtils.deleteImageFiles(requireContext());
            File photoFile = PhotoUtils.createImageFile(requireContext());
            // Stored before launch so that onActivityResult can rebuild the File from it.
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            PhotoUtils.startCamera(photoFile, this, CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The send button and the attachment buttons are mutually exclusive: true shows send and hides
     * camera and gallery, and false does the reverse.
     */
    public void onSendButtonVisibility(boolean sendButtonVisibility) {
        ViewCollections.set(mSendButton, ViewUtils.VISIBLE_ENABLED, sendButtonVisibility);
        ViewCollections.set(mMessageClipButton, ViewUtils.VISIBLE_ENABLED, !sendButtonVisibility);
        ViewCollections.set(mMessageCamButton, ViewUtils.VISIBLE_ENABLED, !sendButtonVisibility);
    }
}
