/*
 * Main interface service for the "fs_main" op that routes each request to one of nineteen command
 * actions. process first initialises platform data, then asks for a privilege vote. A refused vote
 * handles the response itself and stops processing. Otherwise the request goes to
 * WebActionsDispatcher, which picks an action from the actions array.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSContext;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 主界面的服务层
 *
 */
public class FSMainService extends AbstractFSAuthService{

    /**
     * Shared by all requests to this service instance. Each action's getCMD value is what the
     * dispatcher matches against.
     */
    private ActionNoSessionCMD[] actions = new ActionNoSessionCMD[]{
    		new FSMainModuleGetRootsAction(),//获取根节点
            new FSMailModuleGetAllReportAction(),//获取模块的所有叶子
            new FSMainModuleGetRootReportAction(),//除开文件夹后的其他报表信息
            new FSMainModuleGetModulesAction(),//获取叶子节点
            new FSMainModuleGetFavoriteAction(),//获取收藏夹
            new FSMainModuleAddFavoriteAction(),//添加收藏夹
            new FSMainModuleRemoveFavoriteAction(),//删除收藏夹
            new FSMainUserGetInfoAction(), //获取用户详细信息
            new FSMainUserSaveInfoAction(),//保存用户信息
            new FSMainUserChangePWAction(),//修改密码
            new FSMainGetModuleItemAction(),//初始化模板树各节点FTL
            new FSMainEntryReportAction(),
            new FSMainModuleAddADHOCReportAction(),//添加即席报表
            new FSMainModuleDeleteADHOCReportAction(),//删除即席报表
            new FSMainADHOCReportAction(),//编辑即席报表
            new FSMainModuleAddBIReportAction(),//添加自助数据集报表
            new FSMainModuleDeleteBIReportAction(),//删除自助数据集报表
            new FSMainBIReportAction(), //编辑自助数据集报表
            new FSReportletFolderAction()
    };

    @Override
    public String actionOP() {
        return "fs_main";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception{
    	// Data initialisation runs before the vote, so it happens even for requests that end up
    	// refused.
    	FSContext.initData() ;
        PrivilegeVote vote = getFSVote(req, res);
        if (!vote.isPermitted()){
        	vote.action(req, res);
        	return ;
        }

        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }
}
