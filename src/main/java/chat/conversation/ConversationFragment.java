/*
 * Runs a chat screen: it builds the message list and input panel, watches LiveData streams from
 * the message view model to add, update or replace messages, and sends typed text, picked files
 * and answers back through the view models. Picker and search results come back through
 * activity-result launchers registered in onCreate and onCreateView, then pass through static
 * forward methods into private handlers. The adapter's message list is shared state: several send
 * paths read its last timestamp id or type to link a new message to the conversation, and actions
 * that need history wait for it through runWhenMessagesReady. Scrolls are posted to the list or a
 * main-thread handler so they run after pending layout.
 */
package chat.conversation;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.meizu.feedback.chatbot.activity.ChatMainActivity;
import com.meizu.feedback.chatbot.activity.ChatSearchActivity;
import com.meizu.feedback.chatbot.activity.ChatSettingActivity;
import com.meizu.feedback.chatbot.base.BaseChatFragment;
import com.meizu.feedback.chatbot.widget.KeyboardAwareLinearLayout;
import com.meizu.feedback.chatbot.widget.panel.ConversationInputPanel;
import com.meizu.feedback.utils.DeviceTypeUtil;
import com.meizu.feedback.utils.FeedbackLogUtils;
import com.meizu.feedback.utils.UsageStatsUtils;

import flyme.support.v7.app.p_2;
import flyme.support.v7.widget.MultiChoiceView;
import flyme.support.v7.widget.MzRecyclerView;

import chat.ChatManager;
import chat.ColorRes;
import chat.DimenRes;
import chat.IdRes;
import chat.MenuRes;
import chat.StringRes;
import chat.holder.ChatAdapter;
import chat.holder.SpaceItemDecoration;

import feedback.auth.MzAccountAuthHelper;
import feedback.ui.binding.ConversationBinding;

import chat.viewmodel.ChatViewModel;
import chat.viewmodel.MessageViewModel;
import chat.viewmodel.SettingsViewModel;

import app.feedback.model.ChatImageMessage;
import app.feedback.model.ChatJsonMessage;
import app.feedback.model.ChatMessage;
import app.feedback.model.FileMessage;
import app.feedback.model.ImageMessage;
import app.feedback.model.SystemAppPromptMessage;
import app.feedback.model.WelcomeMessage;

import app.feedback.classify.RxException;

import app.file.ChatPrefs;
import app.file.DraftStore;
import app.file.FileUtils2;
import app.file.TextTypeChecker;

import app.upload.UploadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class ConversationFragment extends BaseChatFragment implements
    KeyboardAwareLinearLayout.OnKeyboardListener,
    KeyboardAwareLinearLayout.OnKeyboardStateListener,
    ConversationInputPanel.PanelStateListener,
    ChatAdapter.FrameCallback {

  private static final String TAG = "ConversationFragment";
  /**
   * Its first entry is the only value isVideoMimeType matches, and the camera button passes the
   * array to the file chooser.
   */
  private static final String[] VIDEO_MIME_TYPES = {"video/*"};
  /**
   * Passed to the file chooser, starting in "Android/log", by both the file button and pick type
   * 1.
   */
  private static final String[] ARCHIVE_MIME_TYPES = {
      "application/zip",
      "application/gzip",
  };

  /**
   * Set in onCreateView and cleared in onDestroyView, so code that reads it only works while the
   * view exists.
   */
  private ConversationBinding binding;
  MzRecyclerView recyclerView;
  ChatAdapter messageAdapter;
  LinearLayoutManager layoutManager;
  /**
   * Bound to the main looper, so the delayed scroll and highlight tasks run on the UI thread.
   */
  Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Null until the first onResume. After that it holds the dark-mode flag from ChatPrefs as seen
   * at the last resume, so onResume can tell when that mode has flipped.
   */
  private Boolean keyboardWasVisible = null;
  /**
   * Set by requestScrollOnResume, then read and always cleared in onResume.
   */
  private boolean pendingScrollToBottom = false;

  private MessageViewModel messageViewModel;
  private MultiChoiceView multiChoiceView;
  /**
   * May be set before the view exists; onViewCreated copies it into the input panel.
   */
  private String savedInputText = null;
  /**
   * URIs from the latest picker result. onViewCreated shows them again in the input panel; they
   * are cleared once sent.
   */
  private ArrayList pendingFiles = null;
  /**
   * Registered in onCreateView; its results go to the input panel's file list and wait there to be
   * sent with the next message.
   */
  private ActivityResultLauncher<Intent> fileManagerLauncher;
  /**
   * Registered in onCreate; its results are sent right away as a reply to pendingPickSource.
   */
  private ActivityResultLauncher<Intent> mediaPickerLauncher;



  /**
   * Messages that arrive before setupViews has built the adapter are dropped. A welcome message
   * also marks the greeting as shown in the session view model before it is added.
   */
  private Observer<ChatMessage> newMessageObserver = new Observer<ChatMessage>() {
    @Override
    public void onChanged(ChatMessage message) {
      if(messageAdapter == null) return;
      if(message instanceof WelcomeMessage){
        sessionViewModel.markWelcomeShown();
      }
      messageAdapter.addMessage(message);
      scrollToBottom();

    }
  };

  /**
   * The same observer also watches the upload scheduler's state stream, so upload progress updates
   * the matching item in the adapter too.
   */
  private Observer<ChatMessage> messageUpdateObserver = new Observer<ChatMessage>() {
    @Override
    public void onChanged(ChatMessage message) {
      Log.d(TAG,"messageUpdateLiveDataObserver onChanged " + message);
      messageAdapter.updateMessage(message);
    }
  };

  /**
   * A non-empty history also retries any pending jump to a target message. An empty history sets a
   * new empty list rather than leaving it null, which runWhenMessagesReady treats as loaded.
   */
  private Observer<List<ChatMessage>> messageListObserver = new Observer<List<ChatMessage>>() {
    @Override
    public void onChanged(List<ChatMessage> messages) {
      Log.d(TAG,"messageListLiveDataObserver onChanged " + messages.size());
      if(messages.size() >0){
        messageAdapter.setMessages(messages);
        messageAdapter.notifyDataSetChanged();
        scrollToTargetMessage();
      }else{
        messageAdapter.setMessages(new ArrayList<>());
        messageAdapter.notifyDataSetChanged();
      }
    }
  };

  /**
   * Jumps without animation, unlike the posted smooth scrolls.
   */
  private Observer<Integer> scrollPositionObserver = new Observer<Integer>() {
    @Override
    public void onChanged(Integer position) {
      binding.messageList.scrollToPosition(position);
    }
  };

  /**
   * Every event on the extra stream opens the help center; the exception value itself is not read.
   */
  private Observer<RxException> chatEventObserver = exception -> forwardChatMainAction(this, exception);



  /**
   * Every value on the greet stream opens the feedback screen; the string is not read.
   */
  private Observer<String> titleActionObserver = title -> forwardTitleAction(this, title);
  /**
   * The message that asked for a pick in onPickRequest; sendPickedMedia passes it along so the
   * upload is sent as its reply.
   */
  private ChatJsonMessage pendingPickSource = null;

  private ChatViewModel sessionViewModel;

  private SettingsViewModel settingsViewModel;

  /**
   * -1 means no target. A value from the launching intent is used once by scrollToTargetMessage
   * and then reset.
   */
  private long mTargetUidInDB = -1;

  private ActivityResultLauncher<Intent> searchLauncher;


  /**
   * The host activity must be a ChatMainActivity, or the cast throws ClassCastException.
   */
  private void onChatMainAction(RxException type) {
    ((ChatMainActivity) getActivity()).openHelpCenter();
  }

  private void onTitleAction(String title) {
    ((ChatMainActivity) getActivity()).openMyFeedback();
  }

  /**
   * Highlights at once, scrolls to the hit after 300 ms, then highlights the same row again at 500
   * ms, after the smooth scroll has started.
   */
  private void onSearchResult(String uuid, long timeStampID, Integer index) {
    FeedbackLogUtils.logDebugWithTag(TAG, "mSearchLauncher  msgId  = " + uuid + " timeStampId = " +timeStampID +  " position = " + index);
    messageAdapter.highlightPosition(index);
    //滚动
    handler.postDelayed(new ScrollToHitTask(index), 300);
    //高亮
    handler.postDelayed(new HighlightHitTask(index), 500);
  }


  /**
   * The limit is the number of gallery slots left in the input panel. Results go to the file
   * launcher, so the images join the input panel's file list instead of being sent. If no activity
   * handles the pick, the exception is printed and nothing opens.
   */
  private void openImagePicker(Activity activity, int limit) {
    try {
      Intent openImgIntent = new Intent(Intent.ACTION_PICK);
      openImgIntent.setType("image/*");
      openImgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      openImgIntent.putExtra("no-rotate", true);
      openImgIntent.putExtra("gallery-multi-select", true);
      openImgIntent.putExtra("filesLimit", limit);
      getFileLauncher().launch(openImgIntent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * handlePickerResult stores the list in pendingFiles before calling here; clearing it first
   * keeps these files from showing again in the input panel after they are sent.
   */
  private void sendPickedMedia(List files, Activity activity) {
    pendingFiles = null;
    messageViewModel.sendEngineerReplyAsync(files, activity,pendingPickSource);
  }

  /**
   * Does nothing unless the context is an Activity. The chosen files land in the input panel
   * through the file launcher.
   */
  private void openFilePicker(Context context, String[] mimeTypes, String initdir) {
    if (context instanceof Activity) {
      Intent openFileIntent = buildFileChooserIntent(mimeTypes, initdir);
      if (mimeTypes != null && Arrays.stream(mimeTypes).anyMatch(s->isVideoMimeType(s))) {
        getFileLauncher().launch(openFileIntent);
      } else {
        getFileLauncher().launch(openFileIntent);
      }
    }
  }

  /**
   * Empty text, or a call before onCreate has made the view model, sends nothing.
   */
  private void sendTextMessage(
      String textMessage ) {
    FeedbackLogUtils.logDebug("textMessage = " + textMessage + " messageViewModel = " + messageViewModel);
    if(! TextUtils.isEmpty(textMessage) && messageViewModel != null) {
      messageViewModel.sendTextAsync(requireContext(), textMessage);
      scrollToBottom();
    }
  }

  /**
   * If the adapter has no list yet, or the history is being cleared, the action waits for the next
   * data change after the clear and then runs once. The observer unregisters itself, so later
   * changes never run the action again. If a list already exists, even an empty one, the action
   * runs right away.
   */
  private void runWhenMessagesReady(Runnable action) {
    if (messageAdapter.getMessages() == null || ChatManager.getInstance().isClearing()) {
      messageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
          if (ChatManager.getInstance().isClearing()) return;
          Log.d(TAG, "greet onChanged " + messageAdapter.getMessages().size());
          action.run();
          messageAdapter.unregisterAdapterDataObserver(this);
        }
      });
    } else {
      action.run();
    }
  }

  private boolean onListTouch(View view, MotionEvent motionEvent) {
    // Returns false, so the touch still scrolls and clicks as usual.
    return handleTouchAndHideInput(view, motionEvent);
  }

  private boolean onRecyclerTouch(View view, MotionEvent motionEvent) {
    return handleTouchAndHideInput(view, motionEvent);
  }

  /**
   * Returning true consumes the touches that reach the panel's own listener, so they do not fall
   * through to the list behind it.
   */
  private static boolean onPanelTouch(View view, MotionEvent motionEvent) {
    return true;
  }

  /**
   * Opened from the offline banner; if no settings activity exists the exception is only printed.
   */
  private void openSystemSettings(View view) {
    try {
      getActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  private class ScrollToBottomTask implements Runnable {
    @Override
    public void run() {
      // The item count is read when the task runs, not when it is posted, so messages added during
      // the delay are included.
      recyclerView.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
    }
  }

  private class ScrollToHitTask implements Runnable {
    /**
     * The position is fixed when the task is built, so the list should not shift before it runs.
     */
    private final int pos;

    public ScrollToHitTask(int pos) {
      this.pos = pos;
    }

    @Override
    public void run() {
      recyclerView.smoothScrollToPosition(pos);
    }
  }

  private class HighlightHitTask implements Runnable {
    private final int pos;

    public HighlightHitTask( int pos) {
      this.pos = pos;
    }

    @Override
    public void run() {
      messageAdapter.highlightPosition(pos);
    }
  }

  /**
   * Only ACTION_DOWN collapses the extension panel; move and up events pass through untouched.
   */
  boolean handleTouchAndHideInput(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      binding.inputPanel.hideExtensionPanel();
    }
    return false;
  }

  @Override
  public boolean isNetworkRequired() {
    // Returns true only when an open extension panel was just hidden; otherwise nothing changes
    // and it returns false.
    if (binding.inputPanel.isExtensionShowing()) {
      binding.inputPanel.hideExtensionPanel();
      return true;
    }
    return false;
  }

  @Override
  public void onNetworkStateChanged(boolean connected) {
    // The banner shows only while offline.
    binding.confirmSwitchContainer.setVisibility(connected ? View.GONE : View.VISIBLE);
  }

  public void onAccountStateChanged(boolean forceRefresh) {
    // Order: settings refresh, then the new login token goes to the session view model, then
    // history reloads. The authorization status is fetched only on non-tablet devices. The
    // application context is passed since the manager calls can outlive this fragment.
    settingsViewModel.refresh();
    sessionViewModel.setToken(MzAccountAuthHelper.getLoginToken());
    ChatManager.getInstance().loadHistory(getContext().getApplicationContext());
    if(!DeviceTypeUtil.isTablet()){
      ChatManager.getInstance().fetchAuthorizationStatus(getContext().getApplicationContext());
    }
  }

  public void resendMessage(ChatMessage message) {
    FeedbackLogUtils.logDebugWithTag(TAG, "reSend " + message);
    messageViewModel.resendMessageAsync(requireContext(), message);
  }

  public void requestSystemAppBugList(String bugDesc, String packageName) {
    Log.d(TAG, "requestSystemAppBugList " + bugDesc);
    // Runs once history is loaded. If the last message is a prompt for the same description with a
    // remaining count of zero or less, only its timestamp is refreshed; any other case asks for
    // new questions. Example: last prompt with the same text and remaining 0 refreshes; remaining
    // 2, a different text or an empty list sends a new request.
    runWhenMessagesReady(new Runnable() {
      @Override
      public void run() {
        List<ChatMessage> messages = messageAdapter.getMessages();
        Log.d(TAG, "requestSystemAppBugList " + bugDesc + ", messages.size() " + messages.size());
        if (messages.size() > 0) {
          ChatMessage lastMessage = messages.get(messages.size() - 1);
          if (lastMessage instanceof SystemAppPromptMessage && bugDesc.equals(((SystemAppPromptMessage) lastMessage).getContent())) {
            int remainCount = ((SystemAppPromptMessage) lastMessage).getRemainingCount();
            if (remainCount <= 0) {
              messageViewModel.refreshTimestampAsync(lastMessage);
              return;
            }
          }
        }
        ChatManager.getInstance().requestSystemAppQuestions(getContext(),bugDesc);
      }
    });

  }

  public void sendAssistantMessage(String message, boolean isEvaluation) {
    // Does nothing before onCreate has made the session view model.
    if(sessionViewModel != null){
      sessionViewModel.sendAssistantMessageAsync(MzAccountAuthHelper.getLoginToken(), message, isEvaluation,null);
    }
  }

  public void sendTextDelayed(String question) {
    // new Handler() binds to the calling thread's looper, so this must be called from a thread
    // that has one; the text is sent 800 ms later.
    new Handler().postDelayed(() -> {
      sendTextMessage(question);
    }, 800);
  }

  public void sendMessageWithType(String textMessage, int lastType, Map msgMap) {
    FeedbackLogUtils.logDebug("textMessage = " + textMessage + " messageViewModel = " + messageViewModel + " lastType = " + lastType);
    if(! TextUtils.isEmpty(textMessage) && messageViewModel != null) {
      // A null adapter returns silently, after the text and view model checks.
      if(messageAdapter == null){
        return;
      }
      // 0 for an empty list, else the last message's timestamp id, which links the new message to
      // the last question.
      long lastQuestion = 0L;
      if(!messageAdapter.isEmpty()){
        lastQuestion = messageAdapter.getLastTimestampId();
      }
      messageViewModel.sendCidMessageAsync(requireContext(),textMessage, lastType, msgMap, lastQuestion);
      scrollToBottom();
    }
  }

  @Override
  public void onPanelCollapsed() {

  }

  @Override
  public void onKeyboardHidden() {

  }

  @Override
  public void onKeyboardShown() {
      // Keeps the newest message in view as the keyboard takes space; an empty list is skipped.
      if(messageAdapter.getItemCount() > 0){
          binding.messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
      }
  }

  @Override
  public void onQuestionClick(ChatMessage message, String text) {
    // The clicked text is sent as a system message tied to the server id of the message that
    // offered it.
    messageViewModel.sendSystemMessageAsync(requireContext(), text, message.getServerId());
  }

  @Override
  public void onSimulateReply(String encodeKey, String question, long timestampId, String url) {
    messageViewModel.simulateReply(encodeKey, question, timestampId, url);
  }

  @Override
  public void onPickRequest(int pickType, ChatJsonMessage chatJsonMessage) {
    // Pick types: 0 opens images and 2 opens videos, each up to 4, and 1 opens the archive chooser
    // in "Android/log". Any other value only stores the source message. All three use
    // mediaPickerLauncher, so the picked files are sent at once as a reply.
    pendingPickSource = chatJsonMessage;
    if(pickType == 0) {
      Intent openImgIntent = new Intent(Intent.ACTION_PICK);
      openImgIntent.setType("image/*");
      openImgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      openImgIntent.putExtra("no-rotate", true);
      openImgIntent.putExtra("gallery-multi-select", true);
      openImgIntent.putExtra("filesLimit", 4);
      mediaPickerLauncher.launch(openImgIntent);
    }else if(pickType == 2) {
      Intent openVideoIntent = new Intent(Intent.ACTION_PICK);
      openVideoIntent.setType("video/*");
      openVideoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      openVideoIntent.putExtra("no-rotate", true);
      openVideoIntent.putExtra("gallery-multi-select", true);
      openVideoIntent.putExtra("filesLimit", 4);
      mediaPickerLauncher.launch(openVideoIntent);
    }else if(pickType == 1) {
      Intent openLogIntent = buildFileChooserIntent(ARCHIVE_MIME_TYPES, "Android/log");
      mediaPickerLauncher.launch(openLogIntent);
    }
  }

  private static boolean isVideoMimeType(String mime) {
    return mime.equals(VIDEO_MIME_TYPES[0]);
  }

  @Override
  public void onPanelExpanded() {
    // Jumps to the last item without animation when the panel opens.
    binding.messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
  }

  private void scrollToBottom() {
    // Posting defers the scroll until after pending layout, and the item count is read then; an
    // empty list is skipped.
    binding.messageList.post(new Runnable() {
      @Override
      public void run() {
        if (messageAdapter.getItemCount() > 0) {
          binding.messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
      }
    });
  }

  private void handleIntent() {
    Log.d(TAG, "handleIntent");
    Intent intent = getActivity().getIntent();
    // If history is not loaded yet, scrollToTargetMessage keeps the target and messageListObserver
    // tries again when the list arrives. Removing the extra stops later resumes of the same intent
    // from jumping back.
    if (intent != null && intent.hasExtra("extra_target_message_uuid")) {
      mTargetUidInDB = intent.getLongExtra("extra_target_message_uuid", -1);
      Log.d(TAG, "handleIntent mTargetUidInDB = " + mTargetUidInDB);
      scrollToTargetMessage();
      intent.removeExtra("extra_target_message_uuid");
    }
  }

  private void scrollToTargetMessage() {
    Log.d(TAG, "scrollToMessageIfNeed mTargetUidInDB = " + mTargetUidInDB);
    // The target is copied to a local before the field is reset, because the posted lambda runs
    // after the field is already -1.
    final long target = mTargetUidInDB;
    // Needs a loaded list; an empty adapter leaves the target stored for the next history update.
    if (target >= 0 && messageAdapter.getItemCount() > 0) {
      mTargetUidInDB = -1;
      recyclerView.post(() -> scrollToMessageUid(target));
    }
  }

  private void scrollToMessageUid(long targetUid) {
    List<ChatMessage> existingMessages = messageAdapter.getMessages();
    if (existingMessages == null) {
      return;
    }
    // Linear search on timestamp id; the first match wins and no match leaves the scroll where it
    // is.
    for (int i = 0; i < existingMessages.size(); i++) {
      final ChatMessage message = existingMessages.get(i);
      if (message.getTimestampId() == targetUid) {
        recyclerView.scrollToPosition(i);
        break;
      }
    }
  }

  private void setupViews() {
    // Needs messageViewModel, which onCreate sets before onCreateView calls this.
    binding.conversationTextPart.setOnTouchListener((v, e) -> onListTouch(v, e));
    recyclerView = binding.messageList;
    recyclerView.setOnTouchListener((v, e) -> onRecyclerTouch(v, e));
    recyclerView.setClipToPadding(false);
    binding.conversationLayout.addKeyboardListener(this);
    messageAdapter = new ChatAdapter(this);
    messageAdapter.setHasStableIds(false);
    messageAdapter.setFrameCallback(this);
    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), 12,0,0,0));
    recyclerView.setAdapter(messageAdapter);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    recyclerView.setChoiceMode(4);
    recyclerView.setEnableHoldPress(true);
    recyclerView.setOnItemClickListener(new MzRecyclerView.o_2() {
      @Override
      public void a(RecyclerView recyclerView, View view, int position, long id) {
        FeedbackLogUtils.logDebug("OnItemClick position = " + position);
        try {
          // The type code picks both the cast and the opener; the cast, the index or the opener
          // throwing only prints the exception.
          ChatMessage message = (ChatMessage) messageAdapter.getMessages().get(position);
          if(ChatPrefs.canOpenMessage(message)){
            if(message.getType() == 1004){
              ChatPrefs.openImage(getContext(),((ChatImageMessage) message).getImagePath());
            }else if(message.getType() == 1002){
              ChatPrefs.openFile(getContext(),((FileMessage) message).getFilePath());
            }else if(message.getType() == 1003){
              ChatPrefs.openMedia(getContext(),((ImageMessage) message).getImagePath());
            }
          }
        } catch (Exception e ) {
          e.printStackTrace();
        }
      }
    });
    recyclerView.setMultiChoiceModeListener(new MzRecyclerView.l_2() {
      private MenuItem mCopyItem;
      private MenuItem mDeleteItem;

      @Override
      public void a(ActionMode mode, int position, long id, boolean checked) {
        int checkedItemCount = binding.messageList.getCheckedItemCount();
        String actionModeTitle;
        if (checkedItemCount == 0) {
          actionModeTitle = getString(StringRes.SELECT_ITEMS);
        } else {
          actionModeTitle = getString(StringRes.SELECTED_COUNT, checkedItemCount);
        }
        multiChoiceView.setTitle(actionModeTitle);
        if (binding.messageList.getCheckedItemCount() > 0) {
          mDeleteItem.setEnabled(true);
        } else {
          mDeleteItem.setEnabled(false);
        }
        SparseBooleanArray sparseBooleanArray = recyclerView.getCheckedItemPositions();
        boolean enable = true;
        if (binding.messageList.getCheckedItemCount() == 0) {
          enable  = false;
        } else {
          for (int i = 0; i < sparseBooleanArray.size(); i++) {
            if (sparseBooleanArray.valueAt(i)) {
              if (!messageAdapter.getMessage(sparseBooleanArray.keyAt(i)).isMine()) {
                enable  = false;
              }
            }
          }
        }
        mCopyItem.setEnabled(enable);
      }

      @Override
      public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        if (item.getItemId() == IdRes.DELETE) {
          p_2.b_2 builder = new p_2.b_2(getActivity());
          // A one-item confirmation list; only choosing item 0 collects the checked positions and
          // asks the view model to delete them from the current list.
          builder.l(new String[]{getString(StringRes.DELETE_COUNT,
              binding.messageList.getCheckedItemCount())}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (which == 0) {
                SparseBooleanArray sparseBooleanArray = recyclerView.getCheckedItemPositions();
                List<Integer> deletes = new ArrayList<>();
                for (int i = 0; i < sparseBooleanArray.size(); i++) {
                  if (sparseBooleanArray.valueAt(i)) {
                    deletes.add(sparseBooleanArray.keyAt(i));
                  }
                }
                binding.messageList.w0();
                messageViewModel.deleteMessagesAsync(requireContext(),messageAdapter.getMessages(),deletes);
              }
            }
          }, true, new ColorStateList[]{getResources()
              .getColorStateList(ColorRes.ACTION)}).y();
        } else if (item.getItemId() == IdRes.COPY) {
            // Only the user's own checked messages are copied, in ascending position order, their
            // summaries joined by newlines. Example: own messages at positions 2 and 5 give
            // "summary2\nsummary5". The action mode ends after copying.
            StringBuilder sb = new StringBuilder();
                SparseBooleanArray sparseBooleanArray = recyclerView.getCheckedItemPositions();
                List<Integer> copies = new ArrayList<>();
                for (int i = 0; i < sparseBooleanArray.size(); i++) {
                  if (sparseBooleanArray.valueAt(i) && messageAdapter.getMessage(sparseBooleanArray.keyAt(i)).isMine()) {
                      copies.add(sparseBooleanArray.keyAt(i));
                  }
                }
              for (int i = 0; i < copies.size(); i++) {
                  sb.append(messageAdapter.getMessage(copies.get(i)).getSummary());
                  if ( i != copies.size() - 1) {
                    sb.append("\n");
                  }
                }
              ClipboardManager clipboardManager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
              if (clipboardManager != null) {
                  clipboardManager.setPrimaryClip(ClipData.newPlainText("", sb.toString()));
              }
            mode.finish();
          }
        return true;
      }

      @Override
      public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
        // The custom view's close action ends the mode, and its positive item is kept invisible.
        multiChoiceView = new MultiChoiceView(getActivity());
        multiChoiceView.M(0,view -> {
          mode.finish();
        });
        multiChoiceView.getPositiveItemView().setVisibility(View.INVISIBLE);
        mode.setCustomView(multiChoiceView);

        getActivity().getMenuInflater().inflate(MenuRes.MULTI_CHOICE, menu);
        // The input panel and info text are about to be hidden, so their heights, read while still
        // laid out, are added to the base bottom padding to keep the list's space unchanged.
        binding.messageList.setPadding(0, 0, 0, binding.inputPanel.getHeight() + binding.infoText.getHeight() + getResources().getDimensionPixelSize(DimenRes.LIST_BOTTOM));
        binding.inputPanel.setVisibility(View.GONE);
        binding.infoText.setVisibility(View.GONE);
        mCopyItem = menu.findItem(IdRes.COPY);
        mDeleteItem = menu.findItem(IdRes.DELETE);
        return true;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {
        // The menu items are dropped and the padding, input panel and info text go back to their
        // normal state.
        mCopyItem = null;
        mDeleteItem = null;
        binding.messageList.setPadding(0, 0, 0, getResources().getDimensionPixelSize(DimenRes.LIST_BOTTOM));
        binding.inputPanel.setVisibility(View.VISIBLE);
        binding.infoText.setVisibility(View.VISIBLE);
      }

      @Override
      public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
      }
    });

    binding.inputPanel.attach(this, binding.conversationLayout);
    binding.inputPanel.setOnConversationInputPanelStateChangeListener(this);
    binding.inputPanel.setOnAttachmentClickListener(new ConversationInputPanel.AttachmentListener() {
      @Override
      public void onCameraClick() {

        // Needs a video slot left. The chooser starts in "Movies/Screenrecords" if that folder
        // exists on external storage, else in "DCIM/Video".
        if (binding.inputPanel.getRemainingVideoCount() > 0) {
          String initDir = "DCIM/Video";
          if (FileUtils2.exists2(Environment.getExternalStorageDirectory().getPath() + "/Movies/Screenrecords")) {
            initDir = "Movies/Screenrecords";
          }
          openFilePicker(getActivity(),VIDEO_MIME_TYPES, initDir);
        }
      }

      @Override
      public void onAlbumClick() {
        int remainingImageCount = binding.inputPanel.getRemainingGalleryCount();
        // The remaining slot count is also the picker's selection limit.
        if (remainingImageCount > 0) {
          openImagePicker(getActivity(),remainingImageCount);
        }
      }

      @Override
      public void onFileClick() {
        // Gated on the panel's remaining image count before opening the archive chooser.
        int remainingImageCount = binding.inputPanel.getRemainingImageCount();
        if (remainingImageCount > 0) {
          openFilePicker(getActivity(),ARCHIVE_MIME_TYPES, "Android/log");
        }
      }
    });
    binding.inputPanel.setOnTouchListener((v, e) -> onPanelTouch(v, e));
    binding.inputPanel.setAdvicePannel(binding.header);
    binding.confirmSwitchContainer.setOnClickListener(v -> openSystemSettings(v));
    // Submitted input goes through sendInputText; onDestroyView clears this listener.
    messageViewModel.setListener((String message) -> sendInputText(message));
    String draft = DraftStore.getDraft(getContext());
    binding.inputPanel.setInputText(draft);
    // The stored draft is cleared after loading, so it is restored only once.
    if(!TextUtils.isEmpty(draft)){
      DraftStore.saveDraft(getContext(),"");
    }
  }

  /**
   * Priority order: a pending evaluation id sends an evaluation and resets it. Chat mode "1" sends
   * links or phone numbers as a system message plus an assistant evaluation; other text is a
   * system message, or for a fresh adapter a plain send. Any other mode sends with the panel's
   * attached files, then clears them. Every non-empty send ends with a scroll to the bottom.
   */
  private void sendInputText(String message) {
    if(!TextUtils.isEmpty(message)) {
      if (binding.inputPanel.getQid() > 0) {
        messageViewModel.sendEvaluationAsync(requireContext(), message, binding.inputPanel.getQid(), messageAdapter.getLastType());
        binding.inputPanel.resetQid();
      } else if (messageAdapter != null && "1".equals(messageAdapter.getChatMode())) {
        if (TextTypeChecker.isLinkText(message) || TextTypeChecker.isPhoneText(message)) {
          messageViewModel.sendSystemMessageAsync(requireContext(), message, messageAdapter.getLastTimestampId());
          sendAssistantMessage(message, true);
        } else {
          if (!messageAdapter.isFresh()) {
            messageViewModel.sendSystemMessageAsync(requireContext(), message, messageAdapter.getLastTimestampId());
            new Handler().postDelayed(new ScrollToBottomTask(), 500);
          } else {
            sendMessageWithFiles(message, null);
          }
        }
      } else {
        sendMessageWithFiles(message, binding.inputPanel.getFileUri());
        binding.inputPanel.clearFileUris();
        pendingFiles = null;
      }
      scrollToBottom();
    }
  }

  /**
   * Four cases: no files sends plain text for an empty list, otherwise an evaluation tied to the
   * last timestamp and type. With files, an empty list uses timestamp 0L and type 0, otherwise the
   * last message's timestamp and type.
   */
  private void sendMessageWithFiles(String message, List fileUris ) {
    if(messageViewModel == null){
      return;
    }
    if(fileUris == null) {
      if(messageAdapter == null || messageAdapter.isEmpty()) {
        messageViewModel.sendTextAsync(requireContext(), message);
      }else{
        messageViewModel.sendEvaluationAsync(requireContext(), message, messageAdapter.getLastTimestampId(),messageAdapter.getLastType());
      }
    }else{
      if(messageAdapter == null || messageAdapter.isEmpty()) {
        messageViewModel.sendFileMessageAsync(requireContext(), message, 0L, 0, fileUris);
      }else{
        messageViewModel.sendFileMessageAsync(requireContext(), message, messageAdapter.getLastTimestampId(), messageAdapter.getLastType(), fileUris);
      }
    }
  }

  private void updateGreetingStatus(boolean hasGreeting) {
    // The current list is passed so the view model can decide whether a greeting is still needed.
    messageViewModel.sendGreetingIfNeeded(getContext().getApplicationContext(),messageAdapter.getMessages(), hasGreeting);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == IdRes.SEARCH) {
      Log.d(TAG, "onOptionsItemSelected: action_search");
      binding.inputPanel.hideExtensionPanel();
      // The search activity's result comes back through searchLauncher to handleSearchResult.
      searchLauncher.launch(new Intent(requireActivity(), ChatSearchActivity.class));
      UsageStatsUtils.onEvent("search_chat_records", null);
    } else if (id == IdRes.SETTINGS) {
      Log.d(TAG, "onOptionsItemSelected: action_settings");
      startActivity(new Intent(requireActivity(), ChatSettingActivity.class));
    } else if (id == android.R.id.home) {
      requireActivity().onBackPressed();
    }
    // Every branch still falls through to the superclass.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    // While paused, upload notifications are on; onResume turns them off again.
    UploadManager.getInstance().setNotificationEnabled(true);
  }

  public void setSavedInputText(String savedInputText) {
    this.savedInputText = savedInputText;
  }

  public String getInputText2() {
    return binding.inputPanel.getInputText();
  }

  public ArrayList getPendingFiles() {
    return pendingFiles;
  }

  public void setPendingFiles(ArrayList fileUris) {
    pendingFiles  = fileUris;
  }

  public void updateGreeting(boolean hasGreeting) {
    Log.d(TAG, "greet " + hasGreeting + ", adapter.getMessages() = " + messageAdapter.getMessages());
    // While the history is still loading, the greeting check waits for it.
    runWhenMessagesReady(() -> updateGreetingStatus(hasGreeting));
  }

  @Override
  public void requestScrollOnResume() {
    pendingScrollToBottom = true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Observers use the fragment as lifecycle owner, so they stay registered across view
    // recreation and reach the current adapter through its field.
    messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
    messageViewModel.getSendingLiveData().observe(this, newMessageObserver);
    messageViewModel.getMessageLiveData().observe(this, messageUpdateObserver);
    // The raw cast lets the message update observer also receive the upload scheduler's state
    // values.
    UploadManager.getInstance().getUploadScheduler().getStateLiveData().observe(this, (Observer) messageUpdateObserver);
    messageViewModel.getHistoryLiveData().observe(this, messageListObserver);
    messageViewModel.getScrollLiveData().observe(this, scrollPositionObserver);
    messageViewModel.getExtraLiveData().observe(this, chatEventObserver);
    messageViewModel.getGreetLiveData().observe(this, titleActionObserver);

    sessionViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
    settingsViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
    // Launchers are registered before the fragment starts, as the activity result API needs.
    searchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->  {  //在onCreate中调用
      forwardSearchResult(this, result);
    });

    mediaPickerLauncher = registerPickerLauncher((list, activity) -> sendPickedMedia(list, activity));
  }

  private ActivityResultLauncher<Intent> registerPickerLauncher(BiConsumer<List,Activity> completionCallback) {
    // Every picker result goes through handlePickerResult, which runs the given callback only for
    // RESULT_OK with at least one URI.
    return registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> forwardPickerResult(this, completionCallback, result));
  }

  public static void forwardSearchResult(ConversationFragment fragment, ActivityResult result) {
    fragment.handleSearchResult(result);
  }

  private void handleSearchResult(ActivityResult result) {
    FeedbackLogUtils.logDebugWithTag(TAG, "mSearchLauncher  result.getResultCode()  = " + result.getResultCode());
    // -1 is Activity.RESULT_OK. The timestamp id defaults to -1 when absent; the view model finds
    // the position in the current list and reports it through forwardSearchHit.
    if (result.getResultCode() == -1 && result.getData() != null) {
      String keyword = result.getData().getStringExtra("search_id");
      long timeStampId = result.getData().getLongExtra("timestamp_id",-1);
      messageViewModel.findPositionById(timeStampId, keyword, messageAdapter.getMessages(), position -> forwardSearchHit(this, keyword, timeStampId, (Integer) position));
    }
  }

  public static void forwardSearchHit(ConversationFragment fragment, String keyword, long timeStampId, Integer position) {
    fragment.onSearchResult(keyword,timeStampId,position);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The upload scheduler belongs to a shared singleton, so its observer is removed here along
    // with the view-model observers.
    messageViewModel.removeObservers(this);
    UploadManager.getInstance().getUploadScheduler().getStateLiveData().removeObserver(messageUpdateObserver);
  }

  private Intent buildFileChooserIntent(String[] mimeTypes, String initdir) {
    Intent intent = new Intent("android.intent.action.GET_CONTENT");
    intent.setType("*/*");
    if (initdir != null) {
      if (!initdir.startsWith("/")) {
        String initDirectory = Environment.getExternalStorageDirectory().getPath() + "/";
        if (!TextUtils.isEmpty(initdir)) {
          initDirectory = initDirectory + initdir + "/";
        }
        initdir = initDirectory;
      }
      intent.putExtra("init_directory", initdir);
      intent.putExtra("select_dir", true);
    }
    intent.putExtra("select_file", true);
    intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    intent.setClassName("com.meizu.filemanager", "com.meizu.filemanager.choosefile.SingleChoiceActivity");
    return intent;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = ConversationBinding.inflate(inflater, container, false);
    setupViews();
    // The callback is bound to this view's input panel, so results show in its file list.
    fileManagerLauncher = registerPickerLauncher(binding.inputPanel::showFileList);
    return binding.getRoot();
  }

  public static void forwardPickerResult(ConversationFragment fragment, BiConsumer<List,Activity> completionCallback, ActivityResult result) {
    fragment.handlePickerResult(completionCallback, result);
  }

  private void handlePickerResult(BiConsumer<List, Activity> completionCallback, ActivityResult result) {
    // A multi-select "fileList" extra takes priority; otherwise the single data URI is used, and
    // if that is also missing the result is dropped without calling back.
    if(result.getResultCode() == Activity.RESULT_OK){
      Intent data = result.getData();
      ArrayList<Uri> results = data.getParcelableArrayListExtra("fileList");
      List fileUris = new ArrayList<Uri>();
      if (results != null) {
        for (Uri uri : results) {
          fileUris.add(uri);
        }
      } else {
        Uri uri = data.getData();
        if (uri == null) {
          return;
        }
        fileUris.add(uri);
      }
      // Stored before the callback, so a callback that sends at once can clear it again.
      pendingFiles = (ArrayList) fileUris;
      completionCallback.accept(fileUris,getActivity());
    }
  }

  public static void forwardChatMainAction(ConversationFragment fragment, RxException exception) {
    fragment.onChatMainAction(exception);
  }

  public static void forwardTitleAction(ConversationFragment fragment, String title) {
    fragment.onTitleAction(title);
  }

  private ActivityResultLauncher<Intent> getFileLauncher() {
    return fileManagerLauncher;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Only text with non-space content is saved, so "   " is discarded; setupViews restores and
    // clears the draft next time.
    String text = binding.inputPanel.getInputText();
    if (!TextUtils.isEmpty(text) && text.trim().length() > 0) {
      DraftStore.saveDraft(getContext(), text);
    }
      binding.conversationLayout.removeKeyboardListener(this);
      messageViewModel.setListener(null);
      binding = null;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // Clearing first replaces any items already in the menu instead of adding to them.
      menu.clear();
      inflater.inflate(MenuRes.MAIN, menu);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // On API 30 and up the system night mode is copied into ChatPrefs; older versions keep the
    // stored value.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      UiModeManager systemService = (UiModeManager) getActivity().getSystemService(UiModeManager.class);
      ChatPrefs.setNightMode(systemService.getNightMode() == UiModeManager.MODE_NIGHT_YES);
    }
    if (messageAdapter != null) {
      // Rebinds every row so it picks up the new colours.
      messageAdapter.notifyDataSetChanged();
    }
    binding.inputPanel.applyCardTheme();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The first resume only records the mode; later resumes refresh every row and check whether
    // the mode flipped.
    if (keyboardWasVisible == null) {
      keyboardWasVisible = ChatPrefs.isDarkMode(getContext());
    } else if (messageAdapter != null) {
      messageAdapter.notifyDataSetChanged();
      if (keyboardWasVisible != ChatPrefs.isDarkMode(getContext())) {
        keyboardWasVisible = !keyboardWasVisible;
        // After a switch into dark mode, the list scrolls to the bottom only if the last item was
        // already visible. Any pending resume scroll is then dropped, as this one covers it.
        if (keyboardWasVisible && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
          scrollToBottom();
          pendingScrollToBottom = false;
        }
      }
    }
    // A requested scroll runs only if the last item is already visible, so a user reading older
    // messages is not moved; the flag is cleared either way.
    if (pendingScrollToBottom && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
      scrollToBottom();
    }
    pendingScrollToBottom = false;
    binding.inputPanel.updateFilemanagerEntries();
    // Notifications are off while the screen is visible, and uploads with nothing to do are
    // stopped.
    UploadManager.getInstance().setNotificationEnabled(false);
    UploadManager.getInstance().stopUploadsIfIdle();
    handleIntent();
  }


  @Override
  public void onViewCreated(View view, Bundle outState) {
    super.onViewCreated(view, outState);
    setHasOptionsMenu(true);
    // History loads once the view exists; its result arrives through messageListObserver.
    messageViewModel.loadHistoryAsync(requireActivity());
    // Restores text and files kept from before the view was created.
    binding.inputPanel.setInputText(savedInputText);
    binding.inputPanel.showFileList(pendingFiles, getContext());
  }

}
