// Stand-in for the members' company server that 002_com calls (JSON over HTTP).
package com.velteto.stubs.server;

final class MembersApiService {
    static void install(CompanyServer server) {
        MembersVersionApi.install(server);
        MembersDownloads.install(server);
        MembersAgreements.install(server);
        MembersOaWeb.install(server);
        MembersCashierApi.install(server);
        MembersOldApi.install(server);
        MembersVideoApi.install(server);
        MembersWeChat.install(server);
        MembersLiveApi.install(server);
        MembersLiveRoomApi.install(server);
        MembersLiveLuckApi.install(server);
        MembersLiveShopApi.install(server);
        MembersLiveEffectApi.install(server);
    }
}
