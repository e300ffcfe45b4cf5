package com.vivo.magazine.service_module.transmission;

import com.vivo.easytransfer.service.EasyTransferService;

/**
 * 多传服务
 */
public class TransmissionService extends EasyTransferService {

}
