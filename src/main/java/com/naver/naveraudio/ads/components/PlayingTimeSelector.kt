package com.naver.naveraudio.ads.components
