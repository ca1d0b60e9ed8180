/*
 * Builds the server endpoint URLs used by the request layer, each as a static method that joins
 * the current base URL_SITE with a fixed path. The join happens on every call rather than once in
 * constants. Calling init with a new base therefore redirects every endpoint returned after that
 * call, while URL strings already obtained keep the old base. No method checks or encodes
 * anything, and each path is returned exactly as written, including its mixed casing.
 */
package com.valvolix.homexpress.fahuobao.request;

public class HttpUrls {
	/**
	 * Default base, public and non-final, so init or any direct assignment replaces it for all
	 * later calls. Every path below starts with "/", so the base is expected without a trailing
	 * slash.
	 */
	public static String URL_SITE ="http://api.example/speed";

		
		//登陆
		public static String LOGIN(){
			return URL_SITE+"/login";
		}
		
		/**
		 * 全局搜索
		 * @return
		 */
		public static String SEARCH(){
			return  URL_SITE+"/order/globalSearchOrder";
		}
		
		/**
		 * 可用优惠券
		 * @return
		 */
		public static String COUPON(){
			return URL_SITE+"/cheapCoupon/couponList";
		}
		/**
		 * 首页所有数据
		 */
		public static String INDEX_ALLDATA() {
			// Home-page data and evaluation counts share the /postback prefix with TRUNK_EVALUATE
			// and Get_LABEL.
			return URL_SITE+"/postback/homepagecensus";
		}
		/**
		 * 首页消息
		 */
		public static String FIND_MESSAGE() {
			return URL_SITE+"/message/findMessage";
		}
		
		/**
		 * 干线启动下得叉车评价
		 * @return
		 */
		public static String TRUNK_EVALUATE() {
			return URL_SITE+"/postback/trunkevaluate";
		}
		
		/**
		 * 上一月待评价的数量
		 */
		public static String EVALUATE_COUNT() {
			return URL_SITE+"/postback/evaluateCount";
		}
		
		/**
		 * 钱包历史明细
		 * @return
		 */
		public static String BILL(){
			return URL_SITE+"/userWallet/pageListHistory";
		}
		
		/**
		 * 意见反馈
		 * @return
		 */
		public static String COUPLEBACK() {
			return URL_SITE+"/CoreUserFeedbackMessage/addCoreUserFeedbackMessage";
		}
		
		/***
		 * 钱包是否存在
		 * @return
		 */
		public static String WALLET_ISEXIST() {
			return URL_SITE+"/userWallet/quertyPuse";
		}
		
		
		/**
		 * 设置支付密码 获取验证码
		 * @return
		 */
		public static String SET_WALLET_PWD_CODE() {
			// Unlike the other wallet-password calls, this code request goes to the
			// verificationcode service next to GET_AUTHCODE. GET_CODE_WALLET is the wallet
			// service's own code request, used when changing the password.
			return URL_SITE+"/verificationcode/getcationcode";
		}
		
		/**
		 *  设置支付密码 发送输入的密码
		 * @return
		 */
		public static String SEND_WALLET_PWD() {
			return URL_SITE+"/userWallet/savePurse";
		}
		
		/**
		 * 校验是否登陆钱包
		 * @return
		 */
		public static String LOGIN_WALLET() {
			return URL_SITE+"/userWallet/loginWallet";
		}
		
		/**
		 *  修改支付密码 获取验证码 
		 * @return
		 */
		public static String GET_CODE_WALLET() {
			return URL_SITE+"/userWallet/getCheckPhone";
		}
		
		/**
		 * 修改支付密码 
		 * @return
		 */
		public static String SEND_SET_WALLET_PWD() {
			return URL_SITE+"/userWallet/updatePurse";
		}
		/**
		 * 修改个推id
		 * @return
		 */
		public static String UPDATECLIENTID() {
			// The push client id is sent here, and a caller has to send the id that the push
			// receiver stored.
			return URL_SITE+"/baseUserInfo/updatePushClient";
		}
		/**
		 * 干线点击条码打印分站清单
		 * @return
		 */
		public static String COUNTBRANCHMONEY() {
			return URL_SITE+"/busiClearing/countBranchMoney";
		}
		/**
		 * 干线点击条码打印总单
		 * @return
		 */
		public static String COUNTTOTALMONEY() {
			return URL_SITE+"/busiClearing/countTotalMoney";
		}
		/**
		 * 更行接口
		 */
		public static String VERSION_VERIFY() {
			return URL_SITE+"/baseversion/verifyVersions";
		}
		/**
		 * 手机号验证
		 */
		public static String TEL_EXIST_VERIFT() {
			return URL_SITE+"/userserver/finduserserveryanzheng";
		}
		
		/**
		 * 获取验证码
		 */
		public static String GET_AUTHCODE() {
			return URL_SITE+"/verificationcode/getverificationcode";
		}
		/**
		 * 验证验证码是否正确
		 */
		public static String AUTHCODE_ISRIGHT() {
			// This path and SEND_PASSWORD sit directly under the base with no service segment,
			// unlike most endpoints.
			return URL_SITE+"/checkVerify";
		}
		/**
		 * 忘记密码的
		 */
		public static String SEND_PASSWORD() {
			return URL_SITE+"/renewalPsd";
		}
		
		/**
		 * 获取正式token
		 */
		
		public static String QINIU_UPTOKEN(){
			// There are two distinct upload-token paths, upToken for release and bugToken for
			// debug; which one is requested decides the token the caller receives.
			return URL_SITE+"/qiniu/upToken";
		}
		
		/**
		 * 获取测试token
		 */
		public static String QINIU_DEBUG_UPTOKEN(){
			return URL_SITE+"/qiniu/bugToken";
		}
		
		
		/**
		 * 钱包说明
		 */
		public static String Get_Explain_Text(){
			return URL_SITE+"/wallet/queryInfoCode";
		}
		
		
		/**
		 * 当前待办干线列表
		 */
		public static String TRUNKLINE_ONROAD(){
			// Trunk and delivery-install lists and trunk details come from /busiClearing, while
			// the pending-pickup and pending-confirmation lists come from /fhbls.
			return URL_SITE+"/busiClearing/findtrunkOrderPage";
		}
		/**
		 * 配送安装列表
		 * @return
		 */
		public static String DELIVERINSTALL_ONROAD(){
			return URL_SITE+"/busiClearing/QueryAppPZByPage";
		}
		/**
		 * 点击开始配送
		 * @return
		 */
		public static String ONLINE_DELIVERGOODS(){
			return URL_SITE+"/fhbls/onlinesend";
		}
		
		/**
		 * 干线详情列表
		 * @return
		 */
		public static String TRUNKLINE_DETAILSINFO(){
			return URL_SITE+"/busiClearing/QueryTrunkParticular";
		}
		/**
		 * 配送安装详情列表
		 * @return
		 */
		public static String GENERAL_DETAILS_INFO(){
			return URL_SITE+"/order/queryOne";
		}
		/**
		 * 待揽件
		 */
		public static String WAIT_RECEIVE(){
			return URL_SITE+"/fhbls/dailanshou";
		}
		/**
		 * 待拣件详细信息
		 */
		public static String WAITRECEIVE_DETAILSINFO(){
			return URL_SITE+"/fhbls/billqueryorder";
		}
		/**
		 * 待确认
		 */
		public static String WAIT_CONFIRM(){
			return URL_SITE+"/fhbls/daitobedefined";
		}
		
		/**
		 * 待确认详细信息
		 */
		public static String WAITCONFIRM_DETAILSINFO(){
			return URL_SITE+"/fhbls/daitobedetail";
		}
		/**
		 * 获取新消息的数量
		 * @return
		 */
		public static String GET_NEW_MESSAGE_COUNT() {
			return URL_SITE+"/message/findNewMessageCount";
		}
		/**
		 * 待确认干线列表
		 */
		public static String TRUNKLINE_WAITOK_LISTINFO(){
			return URL_SITE+"/fhbls/trunktobeconfirm";
		}
		
		/**
		 * 待确认配送安装列表
		 */
		public static String DINSTALL_WAITOK_LISTINFO() {
			return URL_SITE+"/fhbls/peiztobeconfirm";
		}
		
		/**
		 * 获取评价标签
		 * 
		 */
		public static String Get_LABEL() {
			return URL_SITE+"/postback/gradelabel";
		}
		/**
		 * 干线确认
		 */
		public static String OK_TRUNKLINE() {
			return URL_SITE+"/trunkAiffirm/addTrunkAiffirm";
		}
		/**
		 * 配送安装确认
		 */
		public static String OK_DInstall() {
			return URL_SITE+"/biAiffirm/addBiAffirm";
		}
		
		/**
		 * 同城
		 * 配送
		 * 支付回调 方法
		 */
		public static String CargoCanvassingPay() {
			// Payment callback and balance payment share the /order prefix but use different
			// paths, cargoCanvassingPayApp and cargoCanvassingPayAccount.
			return URL_SITE+"/order/cargoCanvassingPayApp";
			
		}
		/**
		 * 同城，配送
		 * 余额
		 * 支付
		 */
		public static String BalancePay(){
			return URL_SITE+"/order/cargoCanvassingPayAccount";
		}

		/**
		 *支付宝返回地址 
		 */
		public static String ALI_NOTIFY_URL(){
			// This returns a full notify address built from URL_SITE, so it follows whatever base
			// init last set.
			return URL_SITE+"/speedAlipay/notify_url";
		}
		
		public static String MESSAGE_DETAIL(){
			// Message detail path, in the same /message group as FIND_MESSAGE and
			// GET_NEW_MESSAGE_COUNT.
			return URL_SITE+"/message/CoreSaveMessageDetailed";
		}
		
		public static void init(String site){
			// The site is stored without checks. A site ending in "/" would give double slashes,
			// for example "…//login".
			URL_SITE=site;
		}
		
}
