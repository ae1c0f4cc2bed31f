/*
 * Routes named commands to ICommand objects. init first loads configuration constants, then
 * creates one instance of each command class by reflection and files it in a static table under
 * its name key. invoke and returnValue look the name up and forward the call, logging and
 * swallowing unknown names and any exception, so the caller never sees a failure. Because each
 * name maps to one shared instance, any state a command keeps in fields or statics carries over
 * between calls.
 */
package com.ralradex.paysdk.command;

import android.content.Context;

import com.ralradex.common.IPublic;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.PaySdkConfig;

import java.util.HashMap;
import java.util.Map;

public class CommandManager implements IPublic {


	/**
	 * These are the name keys for invoke and returnValue. Lookup is by string equality, so callers
	 * should pass these fields rather than typed text; some values, such as that of
	 * COMMAND_GET_CIS, do not match the field name.
	 */
	public static String COMMAND_APP_INIT= "app_init";
	public static String COMMAND_SDK_INIT= "sdk_init";
	public static String COMMAND_CHECK_CM="command_check_cm";
	public static String COMMAND_CHECK_BIND_FB="command_check_bind_fb";
	public static String COMMAND_BIND_FB="command_bind_fb";
	public static String COMMAND_SDK_INIT_WITH_MUTI_PARAMS = "command_sdk_init_with_muti_params";
	public static String COMMAND_SPECIAL_INIT = "special_init";
	public static String APPSFLY_TRACK_EVENT = "appsfly_track_event";
	public static String COMMAND_SHOW_PAY_VIEW="show_pay_view";
	public static String COMMAND_SHOW_PAY_VIEW_WITH_SKUID = "show_pay_view_with_skuid";
	public static String COMMAND_SHOW_LOGIN_VIEW = "show_login_view";
	public static String COMMAND_GET_CIS = "GET_DIS";
	public static String COMMAND_GET_PIS = "GET_PIS";
	public static String COMMAND_SHOW_LOGIN_ACTIVITY = "show_login_activity";
	public static String COMMAND_SHOW_QUIT_VIEW = "show_quit_view";
	public static String COMMAND_CHANGE_ACCOUNT_VIEW = "change_account_view";
	public static String COMMAND_CHANGE_ACCOUNT_ACTIVITY = "change_account_activity";
	public static String COMMAND_SHOW_AGREEMENT = "show_agreement";
	public static String COMMAND_SHOW_REGETPSW_VIEW = "show_reget_psw_view";
	public  static  String COMMAND_SHOW_FACEBOOK_LIKE_VIEW = "show_facebook_like_view";
	public  static  String COMMAND_SHOW_FACEBOOK_SHARE_VIEW = "show_facebook_share_view";
	public  static  String COMMAND_SHOW_ACCOUNT_MANAGE_VIEW = "show_account_manage_view";
	public static String COMMAND_ON_SDK_INIT_FINISHED = "on_sdk_init_finished";
	public static String COMMAND_ACTIVITY_ON_CREATE = "activity_on_create";
	public static String COMMAND_ACTIVITY_ON_RESUME = "activity_on_resume";
	public static String COMMAND_ACTIVITY_ON_PAUSE = "activity_on_pause";
	public static String COMMAND_ACTIVITY_ON_START = "activity_on_start";
	public static String COMMAND_ACTIVITY_ON_STOP = "activity_on_stop";
	public static String COMMAND_ACTIVITY_ON_DESTROY = "activity_on_destroy";
	public static String COMMAND_ACTIVITY_ON_BACKPRESSED = "activity_on_backpressed";
	public static String COMMAND_ACTIVITY_ON_ACTIVITYRESULT = "activity_on_activityresult";
	public static String COMMAND_ON_ROLELOADED = "on_roleloaded";
	public static String COMMAND_START_DOWNLOAD_ZIP = "start_download_zip";
	public static String COMMAND_UNZIP_EXT_FILE2SPECIFIC_FOLDER = "UnzipExtFile2SpecificFolder";
	public static String COMMAND_UNZIP_EXT_RESOURCEFILES2SPECIFIC_FOLDER = "UnzipExtResourceFiles2SpecificFolderCmd";
	public static String COMMAND_SHOW_FACEBOOK_ACTIVITY = "ShowFacebookActivity";
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static CommandManager _instance = new CommandManager();
	/**
	 * Maps each name key to its ICommand. It is shared by every caller and stays empty until init
	 * runs, so invoke before init logs "no command" for every name.
	 */
	private static Map commandTable = new HashMap();
	
	public static CommandManager getInstance() {
		return _instance;
	}

	/**
	 * Constants are set up before any command is created, so command constructors and later calls
	 * can read them. Calling init again builds fresh instances and replaces the table entries,
	 * which drops any state the old instances held in instance fields.
	 */
	public void init(Context context) {
		PaySdkConfig.instance.initConstants(context);
		doInit(context);
	}

	/**
	 * Registers thirty-six commands, one per key. A class that cannot be loaded, instantiated or
	 * cast leaves its key absent rather than stopping the rest, so the failure only shows up later
	 * as a "no command" log from invoke.
	 */
	private void doInit(Context context) {
		// The context's class loader resolves the names, so each string must be the fully
		// qualified name of a class visible to that loader.
		ClassLoader classLoader = context.getClassLoader();
		ICommand command = generateCommand("com.ralradex.paysdk.command.AppInitCmd",classLoader);
		if (command != null) {
			commandTable.put(COMMAND_APP_INIT, command);
		}

		ICommand command1 = generateCommand("com.ralradex.paysdk.command.SDKInitCmd",classLoader);
		if (command1 != null) {
			commandTable.put(COMMAND_SDK_INIT, command1);
		}
		ICommand command2 = generateCommand("com.ralradex.paysdk.command.CheckCMCmd",classLoader);
		if (command2 != null) {
			commandTable.put(COMMAND_CHECK_CM, command2);
		}
		ICommand command3 = generateCommand("com.ralradex.paysdk.command.CheckFbBindInfoCmd",classLoader);
		if (command3 != null) {
			commandTable.put(COMMAND_CHECK_BIND_FB, command3);
		}
		ICommand command4 = generateCommand("com.ralradex.paysdk.command.BindFaceBookCmd",classLoader);
		if (command4 != null) {
			commandTable.put(COMMAND_BIND_FB, command4);
		}
		ICommand command5 = generateCommand("com.ralradex.paysdk.command.SDKInitWithMutiParamsCmd",classLoader);
		if (command5 != null) {
			commandTable.put(COMMAND_SDK_INIT_WITH_MUTI_PARAMS, command5);
		}
		ICommand command6 = generateCommand("com.ralradex.paysdk.command.SpecialInitCmd",classLoader);
		if (command6 != null) {
			commandTable.put(COMMAND_SPECIAL_INIT, command6);
		}
		ICommand command7 = generateCommand("com.ralradex.paysdk.command.AppsflyTrackEventCmd",classLoader);
		if (command7 != null) {
			commandTable.put(APPSFLY_TRACK_EVENT, command7);
		}
		ICommand command8 = generateCommand("com.ralradex.paysdk.command.ShowPayViewCmd",classLoader);
		if (command8 != null) {
			commandTable.put(COMMAND_SHOW_PAY_VIEW, command8);
		}
		ICommand command9 = generateCommand("com.ralradex.paysdk.command.ShowPayViewWithSkuIdCmd",classLoader);
		if (command9 != null) {
			commandTable.put(COMMAND_SHOW_PAY_VIEW_WITH_SKUID, command9);
		}
		// Both change-account commands are registered; ChangeAccountViewCmd reads the listener
		// that ChangeAccountActivityCmd leaves in the registry.
		ICommand command10 = generateCommand("com.ralradex.paysdk.command.ChangeAccountViewCmd",classLoader);
		if (command10 != null) {
			commandTable.put(COMMAND_CHANGE_ACCOUNT_VIEW, command10);
		}
		ICommand command11 = generateCommand("com.ralradex.paysdk.command.ChangeAccountActivityCmd",classLoader);
		if (command11 != null) {
			commandTable.put(COMMAND_CHANGE_ACCOUNT_ACTIVITY, command11);
		}
		ICommand command12 = generateCommand("com.ralradex.paysdk.command.ShowLoginViewCmd",classLoader);
		if (command12 != null) {
			commandTable.put(COMMAND_SHOW_LOGIN_VIEW, command12);
		}
		// GetCIS and GetPIS are mainly read through returnValue, which hands back their cached
		// value.
		ICommand command13 = generateCommand("com.ralradex.paysdk.command.GetCIS",classLoader);
		if (command13 != null) {
			commandTable.put(COMMAND_GET_CIS, command13);
		}
		ICommand command14 = generateCommand("com.ralradex.paysdk.command.GetPIS",classLoader);
		if (command14 != null) {
			commandTable.put(COMMAND_GET_PIS, command14);
		}
		ICommand command15 = generateCommand("com.ralradex.paysdk.command.ShowLoginViewWithActivityCmd",classLoader);
		if (command15 != null) {
			commandTable.put(COMMAND_SHOW_LOGIN_ACTIVITY, command15);
		}
		ICommand command16 = generateCommand("com.ralradex.paysdk.command.ShowQuitViewCmd",classLoader);
		if (command16 != null) {
			commandTable.put(COMMAND_SHOW_QUIT_VIEW, command16);
		}
		ICommand command17 = generateCommand("com.ralradex.paysdk.command.ShowAgreementCmd",classLoader);
		if (command17 != null) {
			commandTable.put(COMMAND_SHOW_AGREEMENT, command17);
		}
		ICommand command18 = generateCommand("com.ralradex.paysdk.command.ShowRegetPswCmd",classLoader);
		if (command18 != null) {
			commandTable.put(COMMAND_SHOW_REGETPSW_VIEW, command18);
		}

		ICommand command19 = generateCommand("com.ralradex.paysdk.command.ShowFaceBookLikeViewCmd",classLoader);
		if (command19 != null) {
			commandTable.put(COMMAND_SHOW_FACEBOOK_LIKE_VIEW, command19);
		}
		ICommand command20 = generateCommand("com.ralradex.paysdk.command.ShowFaceBookShareViewCmd",classLoader);
		if (command20 != null) {
			commandTable.put(COMMAND_SHOW_FACEBOOK_SHARE_VIEW, command20);
		}

		ICommand command21 = generateCommand("com.ralradex.paysdk.command.ShowAccountManageCmd",classLoader);
		if (command21 != null) {
			commandTable.put(COMMAND_SHOW_ACCOUNT_MANAGE_VIEW, command21);
		}

		ICommand command22 = generateCommand("com.ralradex.paysdk.command.SdkInitFinishedCmd",classLoader);
		if (command22 != null) {
			commandTable.put(COMMAND_ON_SDK_INIT_FINISHED, command22);
		}
		
		ICommand command23 = generateCommand("com.ralradex.paysdk.command.ActivityOnCreateCmd",classLoader);
		if (command23 != null) {
			commandTable.put(COMMAND_ACTIVITY_ON_CREATE, command23);
		}
		
		ICommand command24 = generateCommand("com.ralradex.paysdk.command.ActivityOnResumeCmd",classLoader);
		if (command24 != null) {
			commandTable.put(COMMAND_ACTIVITY_ON_RESUME, command24);
		}
		
		ICommand command25 = generateCommand("com.ralradex.paysdk.command.ActivityOnPauseCmd",classLoader);
		if (command25 != null) {
			commandTable.put(COMMAND_ACTIVITY_ON_PAUSE, command25);
		}
		
		ICommand command26 = generateCommand("com.ralradex.paysdk.command.ActivityOnStartCmd",classLoader);
		if (command26 != null) {
			commandTable.put(COMMAND_ACTIVITY_ON_START, command26);
		}
		
		ICommand command27 = generateCommand("com.ralradex.paysdk.command.ActivityOnStopCmd",classLoader);
		if (command27 != null) {
			commandTable.put(COMMAND_ACTIVITY_ON_STOP, command27);
		}
		ICommand command28 = generateCommand("com.ralradex.paysdk.command.ActivityOnBackPressedCmd",classLoader);
		if (command28 != null) {
			commandTable.put(COMMAND_ACTIVITY_ON_BACKPRESSED, command28);
		}
		
		ICommand command29 = generateCommand("com.ralradex.paysdk.command.ActivityOnDestroyCmd",classLoader);
		if (command29 != null) {
			commandTable.put(COMMAND_ACTIVITY_ON_DESTROY, command29);
		}
		ICommand command30 = generateCommand("com.ralradex.paysdk.command.ActivityOnResultCmd",classLoader);
		if (command30 != null) {
			commandTable.put(COMMAND_ACTIVITY_ON_ACTIVITYRESULT, command30);
		}
		ICommand command31 = generateCommand("com.ralradex.paysdk.command.ActivityOnRoleLoadedCmd",classLoader);
		if (command31 != null) {
			commandTable.put(COMMAND_ON_ROLELOADED, command31);
		}
		ICommand command32 = generateCommand("com.ralradex.paysdk.command.StartDownloadZipCmd",classLoader);
		if (command32 != null) {
			commandTable.put(COMMAND_START_DOWNLOAD_ZIP, command32);
		}
		ICommand command33 = generateCommand("com.ralradex.paysdk.command.UnzipExtFile2SpecificFolderCmd",classLoader);
		if (command33 != null){
			commandTable.put(COMMAND_UNZIP_EXT_FILE2SPECIFIC_FOLDER, command33);
		}
		ICommand command34 = generateCommand("com.ralradex.paysdk.command.UnzipExtResourceFiles2SpecificFolderCmd",classLoader);
		if (command34 != null){
			commandTable.put(COMMAND_UNZIP_EXT_RESOURCEFILES2SPECIFIC_FOLDER, command34);
		}
		ICommand command35 = generateCommand("com.ralradex.paysdk.command.ShowFacebookActivityCmd",classLoader);
		if (command35 != null){
			commandTable.put(COMMAND_SHOW_FACEBOOK_ACTIVITY, command35);
		}
	}

	/**
	 * Instantiates a command through its public no-argument constructor. Any Exception is logged
	 * and yields null, such as a missing class, an abstract class, a non-public constructor or a
	 * class that is not an ICommand.
	 */
	private ICommand generateCommand(String className,ClassLoader classLoader)
	{
		ICommand command = null;
		try {
			Class cls = classLoader.loadClass(className);
			// Class.newInstance also rethrows checked exceptions from the constructor, and the
			// catch below covers those too.
			command = (ICommand) cls.newInstance();
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return command;
	}

	/**
	 * Forwards to the registered command's invoke. An unknown name is logged and ignored, and an
	 * exception thrown by the command is logged and swallowed, so the caller cannot tell success
	 * from failure.
	 */
	public void invoke(String commandName, InvokeParam invokeParam) {
		// The debug logs invoke1 to invoke5 mark how far each call got. A missing invoke3 means
		// the name was not found, and an invoke4 means the command threw.
		LogUtil.d("invoke1:" + commandName);
        if(!commandTable.containsKey(commandName))
        {
        	LogUtil.e("no command:" + commandName);
        	return;
        }
        
        LogUtil.d("invoke2:" + commandName);
		// The raw map needs a cast; every stored value came from generateCommand, so it is an
		// ICommand.
		ICommand command = (ICommand)commandTable.get(commandName);
		try {
			LogUtil.d("invoke3:" + commandName);
			command.invoke(invokeParam);
		}
		catch (Exception e)
		{
			LogUtil.d("invoke4:" + commandName);
			LogUtil.e(e);
		}
		LogUtil.d("invoke5:" + commandName);
	}

	/**
	 * Asks the named command for a value, passing metodName and params through unchanged. Null
	 * comes back for an unknown name, for an exception, or when the command itself returns null,
	 * and the three cannot be told apart. For example, returnValue(COMMAND_GET_CIS, anything)
	 * yields 100 until GetCIS has been invoked once.
	 */
	public Object returnValue(String commandName, String metodName, Object... params)
	{
		if(!commandTable.containsKey(commandName))
		{
			LogUtil.e("no command:" + commandName);
			return null;
		}
		
		ICommand command = (ICommand)commandTable.get(commandName);
		
		Object returnValue = null;
		try {
			// Unlike invoke, no InvokeParam or context is passed, so the command can only answer
			// from what earlier calls stored.
			returnValue = command.returnValue(metodName, params);
		}
		catch (Exception e)
		{
			LogUtil.e(e);
		}
		
		return returnValue;
	}


}
